/*
 * Holds injected system parameters and looks them up by key, logging a warning and returning the
 * key itself when it is missing. setProperties must be called before get.
 */
package nortavik.core.internal.components.system;

import nortavik.core.annotations.NotNull;

import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * System Parameters
 */
public class SystemProperties {
    private static final Logger logger = Logger.getLogger(SystemProperties.class);
    private Properties properties;

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    @NotNull
    public String get(String key) {
        String tobeReturn = properties.getProperty(key);
        if (tobeReturn == null) {
            logger.warn("property:" + key + " is not found in the system.properties file.");
            // The key comes back as the value, so callers never receive null.
            return key;
        }
        return tobeReturn;
    }
}
