/*
 * Keeps the message and cause of the last handled exception for the current thread, so later code
 * in the same request can read them. create stores a new holder and replaces any earlier one. get
 * and remove hand an absent holder to Assert.notNull.
 */
package nortavik.core.web.struts2;

import nortavik.core.internal.components.Assert;

public class ExceptionInfoHolder {
    public static ThreadLocal<ExceptionInfoHolder> threadLocal = 
        new ThreadLocal<ExceptionInfoHolder>();
    
    private Exception rootCause;
    private String errorMessage;

    public static ExceptionInfoHolder create(String errorMessage, Exception rootCause) {
        ExceptionInfoHolder holder = new ExceptionInfoHolder(errorMessage, rootCause);
        threadLocal.set(holder);
        return holder;
    }

    public static ExceptionInfoHolder get() {
        Assert.notNull(threadLocal.get(), "should not be here.");
        return threadLocal.get();
    }

    public static void remove() {
        Assert.notNull(threadLocal.get(), "should not be here.");
        threadLocal.remove();
    }

    private ExceptionInfoHolder(String errorMessage, Exception rootCause) {
        this.errorMessage = errorMessage;
        this.rootCause = rootCause;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Exception getRootCause() {
        return rootCause;
    }
}
