/*
 * Holds injected message texts and looks them up by key. A missing key is logged and the key
 * itself is returned, so get never yields null; setProperties must have been called before get.
 */
package nortavik.core.internal.components.message;

import nortavik.core.annotations.NotNull;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Message properties
 */
public class MessageProperties {
    private static final Logger logger = Logger.getLogger(MessageProperties.class);
    private Properties properties;

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    @NotNull
    public String get(String key) {
        String tobeReturn = properties.getProperty(key);
        if (tobeReturn == null) {
            logger.warn("property:" + key + " is not found in the message.properties file.");
            // The key stands in for the text, so a missing message shows up as its key in the
            // output.
            return key;
        }
        return tobeReturn;
    }
}
