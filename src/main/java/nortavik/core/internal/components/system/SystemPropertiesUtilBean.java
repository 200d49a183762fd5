/*
 * Singleton that fetches the SystemProperties bean from the Container on first use, caches it, and
 * fills each looked-up value with String.format.
 */
package nortavik.core.internal.components.system;

import nortavik.core.container.Container;
import nortavik.core.internal.components.Assert;

/**
 * Parameter table util
 */
public class SystemPropertiesUtilBean {
    private static final SystemPropertiesUtilBean INSTANCE = new SystemPropertiesUtilBean();

    /**
     * Null until the first successful lookup, then reused for every call.
     */
    private SystemProperties properties;

    private SystemPropertiesUtilBean() {
    }

    public static SystemPropertiesUtilBean getInstance() {
        return INSTANCE;
    }

    private SystemProperties getProperties() {
        if (properties == null) {
            // Calling before the container is initialized fails this check; the field stays null,
            // so a later call tries again.
            Assert.is(Container.initialized(), "System Properties is not ready until container has bean successfully initialized");
            properties = Container.getInstance().getBean(SystemProperties.class);
            Assert.notNull(properties, "base.systemProperties bean not found.");
        }
        return properties;
    }

    public String get(String key, String... parameters) {
        // A missing key is returned as the key itself and still goes through formatting.
        String original = getProperties().get(key);
        Assert.notNull(original, "key: " + key + " not found in system.properties file");
        return applyParameters(original, parameters);
    }

    /**
     * Fill parameters
     *
     * @param original   the original string
     * @param parameters parameters
     * @return the filled string
     */
    String applyParameters(String original, String... parameters) {
        // Parameters are Strings, so only %s-style specifiers fit: "Max %s users" with "5" gives
        // "Max 5 users", while %d with a String throws IllegalFormatConversionException.
        return String.format(original, (Object[]) parameters);
    }
}
