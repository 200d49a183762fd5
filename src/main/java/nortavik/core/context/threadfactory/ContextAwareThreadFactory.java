/*
 * Creates threads that inherit the context of the thread that asked for them. `newThread` captures
 * `ContextHolder.getContext()` and stores it in the new thread. When that thread runs, it sets up
 * its own context from the captured session and application contexts and copies over every
 * thread-scoped entry, then runs the target. A single shared factory is reached through
 * `getInstance`.
 */
package nortavik.core.context.threadfactory;

import nortavik.core.context.Context;
import nortavik.core.context.ContextHolder;
import nortavik.core.context.Scope;

import java.util.concurrent.ThreadFactory;

public class ContextAwareThreadFactory implements ThreadFactory {

    private static ContextAwareThreadFactory INSTANCE = new ContextAwareThreadFactory();

    protected ContextAwareThreadFactory() {

    }

    public static ContextAwareThreadFactory getInstance() {
        return INSTANCE;
    }

    public Thread newThread(Runnable r) {
        // The context is taken when the thread is created, not when it starts, so later changes in
        // the creating thread are not seen.
        return new ContextAwareThread(r, ContextHolder.getContext());
    }

    private static class ContextAwareThread extends Thread {

        private Context context;

        private ContextAwareThread(Runnable target, Context context) {
            super(target);
            this.context = context;
        }

        private ContextAwareThread(Runnable target, String name, Context context) {
            super(target, name);
            this.context = context;
        }

        public void run() {
            // This must run before `super.run()` so the target already sees the rebuilt context.
            initContext();
            super.run();
        }

        private void initContext() {
            ContextHolder.instantiate(context.getSessionContext(), context.getApplicationContext());
            Context currentThreadContext = ContextHolder.getContext();
            // Only entries listed under `Scope.THREAD` are copied; each goes into the context read
            // back right after `instantiate`.
            for (String threadContextKey : context.listContextKeys(Scope.THREAD)) {
                currentThreadContext.put(threadContextKey, context.get(threadContextKey));
            }
        }
    }
}
