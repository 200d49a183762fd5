/*
 * Session-scope store that the filter keeps as an HTTP session attribute. As a session binding
 * listener it clears itself when the servlet container unbinds it from the session, which gives
 * each stored SessionContextBindingListener value a beforeValueUnbound call; puts and removes made
 * through the context notify such values too.
 */
package nortavik.core.context;

import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

class SessionContext extends AbstractContext<SessionContext> implements HttpSessionBindingListener {
    SessionContext() {
        super(new ConcurrentHashMap<String, Object>());
    }

    @Override
    public void valueBound(HttpSessionBindingEvent httpSessionBindingEvent) {
    }

    @Override
    public void valueUnbound(HttpSessionBindingEvent httpSessionBindingEvent) {
        clear();
    }

    /**
     * All listeners receive the same shared event instance, which carries no data.
     */
    @Override
    protected void notifyBindingEvent(Object value) {
        if (value instanceof SessionContextBindingListener) {
            SessionContextBindingListener sessionContextBindingListener = (SessionContextBindingListener) value;
            sessionContextBindingListener.afterValueBound(SessionContextBindingEvent.INSTANCE);
        }
    }

    @Override
    protected void notifyUnbindingEvent(Object value) {
        if (value instanceof SessionContextBindingListener) {
            SessionContextBindingListener sessionContextBindingListener = (SessionContextBindingListener) value;
            sessionContextBindingListener.beforeValueUnbound(SessionContextBindingEvent.INSTANCE);
        }
    }
}
