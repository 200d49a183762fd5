/*
 * Checks that MessageUtils and SystemPropertiesUtils read keys from both the framework's and the
 * application's files once the container is up, fill placeholders with the arguments in order, and
 * return the key itself when it is unknown.
 */
package nortavik.core.utils;

import nortavik.core.container.Container;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class MessagesTest {

    @BeforeClass
    public static void start() {
        // The container is started before any lookup; its return value is not needed.
        Container.getInstance();
    }

    @Test
    public void messagesAndSystemPropertiesOfFrameworkAndApplicationFiles() {
        assertEquals("Hello Ann, you have 3 messages.", MessageUtils.get("test.greeting", "Ann", "3"));
        assertEquals("More than one service is registered for mail.", MessageUtils.get("core.service", "mail"));
        assertEquals("Draft", MessageUtils.get("core.form.status.draft"));
        // An unknown key comes back unchanged.
        assertEquals("no.such.key", MessageUtils.get("no.such.key"));

        assertEquals("at most 10 rows", SystemPropertiesUtils.get("test.limit", "10"));
        assertEquals("ON", SystemPropertiesUtils.get("core.validation.switch"));
        assertEquals("no.such.key", SystemPropertiesUtils.get("no.such.key"));
    }
}
