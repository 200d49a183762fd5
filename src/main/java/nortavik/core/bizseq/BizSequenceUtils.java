/*
 * Static shortcut that resolves BizSequenceService through ServiceLocator on every call, then
 * delegates findNextValue.
 */
package nortavik.core.bizseq;

import nortavik.core.service.ServiceLocator;

public class BizSequenceUtils
{
    public static String findNextValue(String sequenceName)
    {

        return ServiceLocator.lookup(BizSequenceService.class)
                .findNextValue(sequenceName);

    }
}
