/*
 * Application-scope store, backed by a concurrent map that starts empty.
 */
package nortavik.core.context;

import java.util.concurrent.ConcurrentHashMap;

class ApplicationContext extends AbstractContext<ApplicationContext> {
    ApplicationContext() {
        super(new ConcurrentHashMap<String, Object>());
    }
}
