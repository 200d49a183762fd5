/*
 * Creates Message instances through a static factory backed by a private implementation holding
 * the body, a mutable header map and a type. The header and type setters return the same object,
 * so calls can be chained. The header map is exposed only as a read-only view over the live map,
 * so later header changes still show through a view taken earlier.
 */
package nortavik.core.event;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Messages {


	public static <T extends Serializable> Message<T> createMessage(T messageBody) {
		return new MessageImpl<T>(messageBody);
	}

	private static class MessageImpl<T extends Serializable> implements Message<T> {

		private String messageType;
		private T messageBody;
		private HashMap<String,String> messageHeaders = new HashMap<String,String>();

		private MessageImpl(T messageBody) {
			this.messageBody = messageBody;
		}

		@Override
		public Map<String, String> getMessageHeaders() {
			return Collections.unmodifiableMap(messageHeaders);
		}

		@Override
		public T getMessageBody() {
			return messageBody;
		}

		@Override
		public Message messageHeader(String key, String value) {
			// A repeated key replaces its earlier value.
			messageHeaders.put(key, value);
			return this;
		}

		@Override
		public String messageType() {
			return this.messageType;
		}

		@Override
		public Message messageType(String messageType) {
			this.messageType = messageType;
			return this;
		}

		@Override
		public String messageHeader(String key) {
			return messageHeaders.get(key);
		}
	}

}
