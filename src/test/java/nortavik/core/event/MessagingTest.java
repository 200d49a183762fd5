/*
 * Publishes through two message services taken from the container, one set up in XML and one
 * through an injected map, and checks what the recording subscribers collected in the shared
 * static RECEIVED list. Each topic delivers to its subscribers in its own configured order: A then
 * B for order.created, B then A for stock.low. It also checks that a message keeps its header
 * after publishing and that subscribing at runtime is refused.
 */
package nortavik.core.event;

import nortavik.core.container.Container;

import java.util.Arrays;

import org.junit.Test;
import testapp.Components;

import static org.junit.Assert.*;

public class MessagingTest {

    @Test
    public void publishDeliversInOrderToTheSubscribersOfXmlFilesAndInjectedMaps() {
        MessageService fromXml = Container.getInstance().getBean(MessageService.class, "component.messageService");
        MessageService fromMap = Container.getInstance().getBean(MessageService.class, "test.mapMessageService");
        Message<String> message = Messages.createMessage("order 7").messageType("event").messageHeader("k", "v");

        fromXml.publish("order.created", message);
        fromMap.publish("stock.low", Messages.createMessage("pens"));
        // A topic without subscribers adds nothing and throws nothing. The list is compared whole,
        // so it must be empty when this test starts.
        fromXml.publish("nobody.listens", message);
        assertEquals(Arrays.asList("test.subscriberA: order 7", "test.subscriberB: order 7",
                "test.subscriberB: pens", "test.subscriberA: pens"), Components.RecordingSubscriber.RECEIVED);
        assertEquals("v", message.messageHeader("k"));
        try {
            fromXml.subscribe("order.created", (Subscriber) null);
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
