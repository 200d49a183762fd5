/*
 * Describes a serializable message with a typed body, string headers and a type, set through
 * chaining setters that return the message.
 */
package nortavik.core.event;

import java.io.Serializable;
import java.util.Map;

public interface Message<T extends Serializable> extends Serializable {
	T getMessageBody();
	Map<String, String> getMessageHeaders();
	String messageHeader(String key);
	Message messageHeader(String key, String value);
	String messageType();
	Message messageType(String messageType);
}
