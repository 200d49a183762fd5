/*
 * Lets values stored in a SessionContext react to being stored and removed.
 */
package nortavik.core.context;

public interface SessionContextBindingListener {
    void afterValueBound(SessionContextBindingEvent sessionContextBindingEvent);

    void beforeValueUnbound(SessionContextBindingEvent sessionContextBindingEvent);
}
