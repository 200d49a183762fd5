/*
 * Loads business sequence patterns from XML resources at configLocation once the container has
 * initialized. It keeps them in a map keyed by each bizsequence element's name attribute. init
 * registers a hook that resolves the resources, parses each file in turn and fills the shared map.
 * BizSequenceServiceImpl later reads that map through getMap and the flag through isAvailable.
 * Each bizsequence element yields one SequencePattern whose segments follow the element order
 * inside its segments child.
 */
package nortavik.core.bizseq.impl;

import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.internal.components.Assert;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 业务序列方案配置文件
 * <p/>
 * <p>
 */
public class BizSequenceConfiguration
{

    /**
     * Set true by init when the map already exists, or by the hook after every resource parsed
     * without error; parse failures set it false.
     */
    private boolean isAvailable;

    /**
     * the Element Node name of bizsequence.
     */
    private static final String BIZSEQUENCE_TAG_NAME = "bizsequence";
    private static final String NAME_ATTR_NAME = "name";
    private static final String PATTERN_ATTR_NAME = "pattern";
    private static final String LENGTH_ATTR_NAME = "length";

    private final Logger logger = Logger.getLogger(getClass());
    private String configLocation;
    /**
     * Key of map: name of bizsequence which is defined in biz sequence
     * configuration file.
     * <p/>
     * Value of map: class <code>SequencePattern</code> which is the actual
     * pattern.
     */
    private Map<String, SequencePattern> map;

    public Map<String, SequencePattern> getMap()
    {
        return map;
    }

    public void setConfigLocation(String configLocation)
    {
        this.configLocation = configLocation;
    }

    public void setAvailable(boolean available)
    {
        isAvailable = available;
    }

    public boolean isAvailable()
    {
        return isAvailable;
    }

    /**
     * setConfigLocation must have run, since the location is asserted before the hook is
     * registered; parsing itself waits for the container hook.
     */
    @PostConstruct
    void init()
    {
        // A map that is already present skips loading entirely.
        if (map != null)
        {
            isAvailable = true;
            return;
        }
        Assert.notNull(configLocation,
                "business sequence configuration file is not found");
        Container.registerAfterContextInitHook(new ContainerInitializedHook()
        {
            @Override
            public void contextInitialized(Container container)
            {
                URL[] urls = container.getResources(configLocation);

                // No matching resource leaves the component unavailable and the map unset.
                if (urls == null || (urls != null && urls.length <= 0))
                {
                    logger.info("can not get url ,the config location is "
                            + configLocation);
                    isAvailable = false;
                    return;
                }
                // Entries accumulate across all resource URLs; a later file's sequence with the
                // same name replaces the earlier one.
                if (map == null)
                {
                    map = new HashMap<String, SequencePattern>();
                }
                for (URL url : urls)
                {
                    handleParseXML(url);
                }
                isAvailable = true;
            }
        });
    }

    /**
     * Parses one resource and registers every bizsequence element found anywhere in it. Any
     * failure, including an unsupported parser feature or a bad segment, clears availability and
     * is rethrown as ApplicationException, which stops the remaining URLs.
     */
    private void handleParseXML(URL url)
    {

        InputStream inputStream = null;

        try
        {
            inputStream = url.openStream();
            DocumentBuilderFactory factory = DocumentBuilderFactory
                    .newInstance();
            // do not resolve external entities or DTDs
            factory.setFeature(
                    "http://xml.org/sax/features/external-general-entities",
                    false);
            factory.setFeature(
                    "http://xml.org/sax/features/external-parameter-entities",
                    false);
            factory.setFeature(
                    "http://apache.org/xml/features/nonvalidating/load-external-dtd",
                    false);
            factory.setExpandEntityReferences(false);

            Document document = factory.newDocumentBuilder().parse(inputStream);
            NodeList nodeList = document
                    .getElementsByTagName(BIZSEQUENCE_TAG_NAME);

            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Element element = (Element) nodeList.item(i);
                handleBizSequenceNode(element);
            }
        }

        catch (Throwable t)
        {
            isAvailable = false;
            throw new ApplicationException(t);
        }
        finally
        {
            // Close errors are only printed, so they do not replace an exception already
            // propagating from the parse.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Example: a bizsequence named order, whose segments hold a const-string-segment with pattern
     * ORD and a fix-length-number-segment with length 6, becomes [ORD, 6-digit number] under key
     * order.
     */
    private void handleBizSequenceNode(Element element)
    {
        String key = element.getAttribute(NAME_ATTR_NAME);
        Element segmentsElement = (Element) element.getElementsByTagName(
                SEGMENTS_TAG_NAME).item(0);
        // Only the first segments element is used; without one, item(0) is null and this call
        // fails, which handleParseXML wraps as ApplicationException.
        NodeList nodeList = segmentsElement.getChildNodes();
        List<Segment> segments = new ArrayList<Segment>();
        for (int i = 0; i < nodeList.getLength(); i++)
        {
            Node node = nodeList.item(i);
            // Whitespace text and comment nodes are skipped, so only segment elements count, in
            // document order.
            if (node instanceof Element)
            {
                Element segment = (Element) node;
                segments.add(handleSegmentElement(segment));
            }
        }
        SequencePattern pattern = new SequencePattern(segments
                .toArray(new Segment[segments.size()]));
        map.put(key, pattern);
    }

    /**
     * Dispatches on tag name; any other element inside segments marks the configuration
     * unavailable and aborts the parse.
     */
    private Segment handleSegmentElement(Element segment)
    {
        String segmentName = segment.getTagName();

        if ("const-string-segment".equals(segmentName))
        {
            return parseConstStringSegment(segment);
        }
        else if ("fix-length-number-segment".equals(segmentName))
        {
            return parseFixLengthNumberSegment(segment);
        }
        else
        {
            isAvailable = false;
            throw new IllegalArgumentException("Illegal segment type:"
                    + segmentName);
        }

    }

    /**
     * The pattern attribute becomes the segment's constant text verbatim.
     */
    private Segment parseConstStringSegment(Element segment)
    {
        String pattern = segment.getAttribute(PATTERN_ATTR_NAME);
        return Segments.constantStringSegment(pattern);
    }

    /**
     * A non-numeric length throws NumberFormatException, which handleParseXML wraps like any other
     * parse failure.
     */
    private Segment parseFixLengthNumberSegment(Element segment)
    {
        int length = Integer.parseInt(segment.getAttribute(LENGTH_ATTR_NAME));
        return Segments.fixLengthNumberSegment(length);

    }

    private static final String SEGMENTS_TAG_NAME = "segments";

}
