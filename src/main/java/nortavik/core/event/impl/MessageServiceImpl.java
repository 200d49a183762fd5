/*
 * Public MessageService that forwards each call unchanged to an injected MessageManager, which
 * must be set before any call. With BasicMessageManager, publishing reaches the configured
 * subscribers and both subscribe forms throw UnsupportedOperationException.
 */
package nortavik.core.event.impl;

import nortavik.core.event.Message;
import nortavik.core.event.MessageService;
import nortavik.core.event.Subscriber;

import java.util.Set;

public class MessageServiceImpl implements MessageService {

	//bean
	private MessageManager messageManager;
	public void setMessageManager(MessageManager messageManager) {
		this.messageManager = messageManager;
	}

	@Override
	public void publish(String topic, Message message) {
		messageManager.publish(topic, message);
	}

	@Override
	public void subscribe(String topic, Subscriber subscriber) {
		messageManager.subscribe(topic, subscriber);
	}

	@Override
	public void subscribe(String topic, Set<Subscriber> subscribers) {
		messageManager.subscribe(topic, subscribers);
	}

}
