/*
 * Combines one thread, one session and one application store behind the Context interface, each
 * operation choosing the store by Scope. Reads without a scope fall back from thread to session to
 * application, and session or application reads wrap collections and maps read-only unless
 * READ_WRITE is asked for. Writes go to the thread store when no scope is given, and writing null
 * removes the key.
 */
package nortavik.core.context;

import nortavik.core.exceptions.ApplicationException;
import nortavik.core.exceptions.ProgrammingError;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

import org.apache.commons.collections.collection.UnmodifiableCollection;
import org.apache.commons.collections.list.UnmodifiableList;
import org.apache.commons.collections.map.UnmodifiableMap;
import org.apache.commons.collections.map.UnmodifiableSortedMap;
import org.apache.commons.collections.set.UnmodifiableSet;
import org.apache.commons.collections.set.UnmodifiableSortedSet;

class ContextImpl implements Context {

    private ThreadContext threadContext;

    private SessionContext sessionContext;

    private ApplicationContext applicationContext;

    /**
     * Each context made this way starts with its own empty thread store; the other constructor
     * lets a caller share one.
     */
    public ContextImpl(SessionContext sessionContext, ApplicationContext applicationContext) {
        threadContext = new ThreadContext();
        this.sessionContext = sessionContext;
        this.applicationContext = applicationContext;
    }

    public ContextImpl(ThreadContext threadContext, SessionContext sessionContext, ApplicationContext applicationContext) {
        this.threadContext = threadContext;
        this.sessionContext = sessionContext;
        this.applicationContext = applicationContext;
    }

    ThreadContext getThreadContext() {
        return threadContext;
    }

    public SessionContext getSessionContext() {
        return sessionContext;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void clear(Scope scope) {
        switch (scope) {
            case THREAD:
                threadContext.clear();
                break;
            case SESSION:
                sessionContext.clear();
                break;
            case APPLICATION:
                applicationContext.clear();
                break;
        }
    }

    @Override
    public void clearAll() {
        threadContext.clear();
        sessionContext.clear();
        applicationContext.clear();
    }

    /**
     * Clears only the thread store; session and application values stay.
     */
    @Override
    public void clear() {
        clear(Scope.THREAD);
    }

    /**
     * The first non-null value wins: a key set in both session and application returns the session
     * value, and a key absent everywhere returns null.
     */
    @Override
    public Object get(String key) {
        Object result = get(key, Scope.THREAD, ConcurrentStrategy.READ);
        if (result != null) return result;

        result = get(key, Scope.SESSION, ConcurrentStrategy.READ);
        if (result != null) return result;

        return get(key, Scope.APPLICATION, ConcurrentStrategy.READ);
    }

    @Override
    public Object get(String key, Scope scope) {
        return get(key, scope, ConcurrentStrategy.READ);
    }

    @Override
    public Object get(String key, Scope scope, ConcurrentStrategy strategy) {
        Object result = getImpl(key, scope);
        // Thread values, READ_WRITE reads and nulls come back as stored; only session and
        // application reads get wrapped.
        if (Scope.THREAD.equals(scope) || ConcurrentStrategy.READ_WRITE.equals(strategy) || result == null) {
            return result;
        } else {
            // Values that are neither collections nor maps are returned as they are, even when
            // mutable.
            if (!(result instanceof Collection || result instanceof Map)) {
                return result;
            } else {
                // Checks run from the most specific type down, because a SortedMap is also a Map
                // and a SortedSet also a Set: a TreeMap gets the sorted map wrapper, a HashSet the
                // set wrapper, and any other collection the plain collection wrapper.
                if (result instanceof SortedMap) {
                    return UnmodifiableSortedMap.decorate((SortedMap) result);
                }
                if (result instanceof Map) {
                    return UnmodifiableMap.decorate((Map) result);
                }
                if (result instanceof SortedSet) {
                    return UnmodifiableSortedSet.decorate((SortedSet) result);
                }
                if (result instanceof Set) {
                    return UnmodifiableSet.decorate((Set) result);
                }
                if (result instanceof List) {
                    return UnmodifiableList.decorate((List) result);
                }
                return UnmodifiableCollection.decorate((Collection) result);
            }
        }
    }

    /**
     * Same as a thread-scope put; the result is this context, for chaining.
     */
    @Override
    public Context put(String key, Object value) {
        put(key, value, Scope.THREAD);
        return this;
    }

    @Override
    public Context put(String key, Object value, Scope scope) {
        switch (scope) {
            case THREAD:
                putIfNotNull(threadContext, key, value);
                break;
            case SESSION:
                putIfNotNull(sessionContext, key, value);
                break;
            case APPLICATION:
                putIfNotNull(applicationContext, key, value);
                break;
        }
        return this;
    }

    @Override
    public Set<String> listContextKeys(Scope scope) {
        switch (scope) {
            case THREAD:
                return threadContext.listContextKeys();
            case SESSION:
                return sessionContext.listContextKeys();
            case APPLICATION:
                return applicationContext.listContextKeys();
        }
        throw new ApplicationException("should not be here");
    }

    private Object getImpl(String key, Scope scope) {
        switch (scope) {
            case THREAD:
                return threadContext.get(key);
            case SESSION:
                return sessionContext.get(key);
            case APPLICATION:
                return applicationContext.get(key);
        }
        throw new ProgrammingError("Should never be here.");
    }

    /**
     * Nulls are never stored: putting null for a key deletes it, so put("k", null, SESSION)
     * removes k from the session store, and a listener value there is notified before removal.
     */
    private void putIfNotNull(AbstractContext context, String key, Object value) {
        if (value == null) {
            context.remove(key);
        } else {
            context.put(key, value);
        }
    }
}
