/*
 * Singleton that finds the MessageProperties bean in the Container on first use, caches it, and
 * fills each looked-up text with String.format.
 */
package nortavik.core.internal.components.message;

import nortavik.core.container.Container;
import nortavik.core.internal.components.Assert;

/**
 * Message file reader
 */
public class MessageUtilBean {
    private static final MessageUtilBean INSTANCE = new MessageUtilBean();

    /**
     * Null until the first successful lookup, then reused for every call.
     */
    private MessageProperties properties;

    private MessageUtilBean() {
    }

    public static MessageUtilBean getInstance() {
        return INSTANCE;
    }

    private MessageProperties getProperties() {
        if (properties == null) {
            // Calling before the container is initialized fails this check; the field stays null,
            // so a later call tries again.
            Assert.is(Container.initialized(), "Message Properties is not ready until container has bean successfully initialized");
            properties = Container.getInstance().getBean(MessageProperties.class);
            Assert.notNull(properties, "base.messageProperties bean not found.");
        }
        return properties;
    }

    public String get(String key, String... parameters) {
        String original = getProperties().get(key);
        Assert.notNull(original, "key: " + key + " not found in message.properties files");
        return applyParameters(original, parameters);
    }

    String applyParameters(String original, String... parameters) {
        // The parameters become format arguments, so "Saved %s of %s" with "3" and "5" gives
        // "Saved 3 of 5"; a text holding %s with no parameters throws
        // MissingFormatArgumentException.
        return String.format(original, (Object[]) parameters);
    }

}
