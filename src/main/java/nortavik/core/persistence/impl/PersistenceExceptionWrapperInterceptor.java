/*
 * Wraps each RuntimeException from the intercepted call in a PersistenceException, except an
 * ApplicationException, which is rethrown unchanged. Checked exceptions and errors pass through
 * untouched, since only RuntimeException is caught.
 */
package nortavik.core.persistence.impl;

import nortavik.core.exceptions.ApplicationException;
import nortavik.core.exceptions.PersistenceException;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class PersistenceExceptionWrapperInterceptor implements MethodInterceptor {

    public Object invoke(MethodInvocation methodInvocation) throws Throwable {

        try {
            return methodInvocation.proceed();
        } catch (RuntimeException re) {

            if (re instanceof ApplicationException) {
                throw re;
            } else {
                throw new PersistenceException(re);
            }
        }
    }
}
