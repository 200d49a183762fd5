/*
 * Callback given a message published to a topic the subscriber is registered for.
 */
package nortavik.core.event;

import java.io.Serializable;

public interface Subscriber<T extends Serializable> {
	void onMessage(Message<T> message);
}
