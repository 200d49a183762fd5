/*
 * Internal contract for publishing and subscribing by topic, matching MessageService, to which
 * MessageServiceImpl delegates.
 */
package nortavik.core.event.impl;

import nortavik.core.event.Message;
import nortavik.core.event.Subscriber;

import java.util.Set;

interface MessageManager {
	void publish(String topic, Message message);
	void subscribe(String topic, Subscriber subscriber);
	void subscribe(String topic, Set<Subscriber> subscribers);

}
