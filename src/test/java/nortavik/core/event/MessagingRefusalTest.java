package nortavik.core.event;

import nortavik.core.container.Container;
import nortavik.core.exceptions.ApplicationException;

import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Builds its own container, so it runs in a JVM of its own.
 */
public class MessagingRefusalTest {

    @Test
    public void oneBeanTwiceOnATopicStopsTheStart() {
        try {
            Container.buildFromConfigurationFiles("classpath*:conf/*.spring.xml", "classpath:refusals/duplicate-topic.spring.xml");
            fail();
        } catch (ApplicationException e) {
            assertTrue(e.getMessage().contains("double subscriber in the topic. check the topic : order.created"));
        }
    }
}
