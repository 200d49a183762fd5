/*
 * Map-backed key/value store shared by the thread, session and application scopes; subclasses pick
 * the map and may react to values being bound or unbound through the two notify hooks.
 */
package nortavik.core.context;

import java.util.Map;
import java.util.Set;

abstract class AbstractContext<T extends AbstractContext> {
    protected Map<String, Object> store;

    AbstractContext(Map<String, Object> store) {
        this.store = store;
    }

    public Object get(String key) {
        return store.get(key);
    }

    /**
     * The map is updated before the bound notice, and remove sends the unbound notice first, so a
     * listener value still finds itself stored when notified.
     */
    public T put(String key, Object value) {
        store.put(key, value);
        notifyBindingEvent(value);
        return (T) this;
    }

    public void clear() {
        for (String s : store.keySet()) {
            remove(s);
        }
    }

    public void remove(String key) {
        Object objectToBeRemoved = store.get(key);
        notifyUnbindingEvent(objectToBeRemoved);
        store.remove(key);
    }

    public ApplicationContext shallowCopy() {
        ApplicationContext context = new ApplicationContext();
        for (String s : store.keySet()) {
            context.store.put(s, store.get(s));
        }
        return context;
    }

    public Set<String> listContextKeys() {
        return store.keySet();
    }

    protected void notifyBindingEvent(Object value) {
    }

    protected void notifyUnbindingEvent(Object value) {
    }

}
