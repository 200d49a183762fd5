package nortavik.core.context;

import java.util.Set;

public interface Context {


    void clear(Scope scope);

    void clearAll();

    void clear();

    /**
     * Looks in thread, then session, then application scope, and returns the first non-null value.
     */
    Object get(String key);

    /**
     * To ensure immutable, a Collection or Map result will be read only if its Scope is SESSION or APPLICATION.
     *
     * @param key the key of the value
     * @param scope the scope to read from
     */
    Object get(String key, Scope scope);

    Object get(String key, Scope scope, ConcurrentStrategy concurrentReadStrategy);

    /**
     * Puts into thread scope; a null value removes the key.
     */
    Context put(String key, Object value);

    Context put(String key, Object value, Scope scope);

    Set<String> listContextKeys(Scope scope);

    SessionContext getSessionContext();

    ApplicationContext getApplicationContext();
}
