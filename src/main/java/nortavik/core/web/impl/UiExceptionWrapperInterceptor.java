/*
 * Wraps any runtime exception from the intercepted method in a UiException, except an
 * ApplicationException. ApplicationExceptions, checked exceptions and errors pass through
 * unchanged.
 */
package nortavik.core.web.impl;

import nortavik.core.exceptions.ApplicationException;
import nortavik.core.exceptions.UiException;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class UiExceptionWrapperInterceptor implements MethodInterceptor {

    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        try {
            return methodInvocation.proceed();
        } catch (RuntimeException re) {
            if (re instanceof ApplicationException) {
                throw re;
            }
            throw new UiException(re);
        }
    }

}
