/*
 * Publishes a message to a named topic and registers one or several subscribers for a topic.
 */
package nortavik.core.event;

import java.util.Set;

public interface MessageService {
	void publish(String topic, Message message);
	void subscribe(String topic, Subscriber subscriber);
	void subscribe(String topic, Set<Subscriber> subscribers);

}
