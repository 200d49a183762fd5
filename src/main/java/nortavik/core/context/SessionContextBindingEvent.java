/*
 * Stateless event; SessionContext passes its single shared INSTANCE to listeners.
 */
package nortavik.core.context;

public class SessionContextBindingEvent {
    static SessionContextBindingEvent INSTANCE = new SessionContextBindingEvent();
}
