/*
 * Builds a sequence string by walking the named pattern's segments in order, appending constants
 * as they are and filling each number segment from a database counter. The counter key is the
 * sequence name plus all text built so far, so each distinct prefix counts separately. Patterns
 * and the availability flag are copied from BizSequenceConfiguration in a container hook
 * registered by init. setConfiguration must run first, as it also creates the state helper that
 * findNextValue consults.
 */
package nortavik.core.bizseq.impl;

import nortavik.core.bizseq.BizSequenceService;
import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.internal.components.Assert;
import nortavik.core.utils.Available;
import nortavik.core.utils.ComponentStateHelper;

import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

public class BizSequenceServiceImpl implements BizSequenceService, Available
{
    /**
     * Strings containing characters '0'.
     */
    static final String[] PREFIX_ZEROS = new String[]
            {
                    "0",
                    "00",
                    "000",
                    "0000",
                    "00000",
                    "000000",
                    "0000000",
                    "00000000",
                    "000000000",
                    "0000000000"
            };
    private static final String COMPONENTNAME = "Business sequence";
    private static final int HOOK_KEY = 6;
    @Inject
    private BizSequenceDao dao;
    private Map<String, SequencePattern> patterns;
    private ComponentStateHelper helper;
    private boolean isAvailable;
    private BizSequenceConfiguration configuration;

    public void setConfiguration(BizSequenceConfiguration configuration)
    {
        this.configuration = configuration;
        this.helper = ComponentStateHelper.create(COMPONENTNAME, this);
    }

    @Override
    public String findNextValue(String sequenceName)
    {
        helper.ensureAvailable();
        SequencePattern pattern = patterns.get(sequenceName);
        // An unknown sequence name fails this assertion instead of producing a value.
        Assert.notNull(
                pattern,
                "business sequence pattern of key:" + sequenceName
                        + " is not found, " + "forget to register?");

        // Example: pattern [ORD, 6-digit number] with counter 42 puts ORD in the builder, then
        // handleFixLengthNumber(name, ORD, segment) returns 000042, giving ORD000042.
        StringBuilder builder = new StringBuilder();
        for (Segment segment : pattern.segments)
        {
            String result;
            if (segment instanceof ConstantStringSegment)
            {
                result = ((ConstantStringSegment) segment).prefix;
            }
            else
            {
                if (segment instanceof FixLengthNumberSegment)
                {
                    // The prefix includes the output of earlier number segments, so a later number
                    // segment gets a separate counter for each earlier value.
                    result = handleFixLengthNumber(sequenceName,
                            builder.toString(), segment);
                }
                else
                {
                    throw new UnsupportedOperationException(
                            "segments of class:" + segment.getClass()
                                    + " is not supported yet.");
                }
            }
            builder.append(result);
        }
        return builder.toString();
    }

    /**
     * Example: value 42 with length 6 gives lackNumber 4 and PREFIX_ZEROS[3], which is 0000, so
     * 000042; value 1234567 with length 6 gives lackNumber -1 and stays unpadded.
     */
    String handleFixLengthNumber(String key, String prefix, Segment segment)
    {
        Long uniqueNumber = dao.getNextValueAndUpdate(key, prefix);
        String candidate = String.valueOf(uniqueNumber);
        int lackNumber = ((FixLengthNumberSegment) segment).length
                - candidate.length();
        String result;
        if (lackNumber <= 0)
        {
            // already at or beyond the configured length, no padding needed
            result = candidate;
        }
        else if (lackNumber <= PREFIX_ZEROS.length)
        {
            result = PREFIX_ZEROS[lackNumber - 1] + candidate;
        }
        else
        {
            // More than ten missing digits are padded one zero at a time.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < lackNumber; i++)
            {
                sb.append("0");
            }
            sb.append(candidate);
            result = sb.toString();
        }
        return result;
    }

    @Override
    public boolean isAvailable()
    {
        return isAvailable;
    }

    @PostConstruct
    void init()
    {
        Assert.notNull(dao,
                "dao if null, forget to setup component.bizSequenceDao bean?");
        // The hook is registered with HOOK_KEY and runs after container initialization; it drops
        // the configuration reference once the map and flag are copied.
        Container.registerAfterContextInitHook(new ContainerInitializedHook()
        {
            @Override
            public void contextInitialized(Container container)
            {
                patterns = configuration.getMap();
                isAvailable = configuration.isAvailable();
                configuration = null;
            }
        }, HOOK_KEY);
    }
}
