/*
 * Per-request store, kept in a concurrent map, that ContextImpl creates fresh.
 */
package nortavik.core.context;

import java.util.concurrent.ConcurrentHashMap;

class ThreadContext extends AbstractContext<ThreadContext> {
    ThreadContext() {
        super(new ConcurrentHashMap<String, Object>());
    }
}
