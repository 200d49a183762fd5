/*
 * Binds one Context to the current thread. instantiate builds it from a session context and a
 * shallow copy of the application context, so application-scope changes made during a request stay
 * in that copy until the caller stores it back; getContext asserts that a context is bound, and
 * cleanUp unbinds it.
 */
package nortavik.core.context;

import nortavik.core.internal.components.Assert;

public class ContextHolder {

    private static ThreadLocal<Context> threadLocal = new ThreadLocal<Context>();

    static void preparedForUnitTest(SessionContext sessionContext, ApplicationContext applicationContext) {
        instantiate(sessionContext, applicationContext);
    }

    public static Context instantiate(SessionContext sessionContext, ApplicationContext applicationContext) {
        Context context = createContext(sessionContext, applicationContext);
        threadLocal.set(context);
        return context;
    }

    private static Context createContext(SessionContext sessionContext, ApplicationContext applicationContext) {
        // Without an application context the new Context has none.
        if (applicationContext == null) {
            return new ContextImpl(sessionContext, null);
        } else {
            return new ContextImpl(sessionContext, applicationContext.shallowCopy());
        }
    }

    static void cleanUp() {
        threadLocal.set(null);
    }

    public static Context getContext() {
        Assert.notNull(threadLocal, "ThreadLocal is not initialized, forget to call preparedForUnitTest?");
        Assert.notNull(threadLocal.get(), "Context is not initialized, forget to call preparedForUnitTest?");
        return threadLocal.get();
    }


}
