/*
 * Static front that forwards a key and its parameters to a SystemPropertiesUtilBean held in a
 * static field set at class load.
 */
package nortavik.core.utils;

import nortavik.core.internal.components.system.SystemPropertiesUtilBean;

public class SystemPropertiesUtils {

    private static SystemPropertiesUtilBean bean = SystemPropertiesUtilBean.getInstance();

    public static String get(String key, String... parameters) {
        return bean.get(key, parameters);
    }

}
