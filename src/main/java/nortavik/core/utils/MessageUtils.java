/*
 * Static front that forwards a key and its parameters to a MessageUtilBean fetched once at class
 * load.
 */
package nortavik.core.utils;

import nortavik.core.internal.components.message.MessageUtilBean;

public class MessageUtils {

    private static MessageUtilBean bean = MessageUtilBean.getInstance();

    public static String get(String key, String... parameters) {
        return bean.get(key, parameters);
    }

}
