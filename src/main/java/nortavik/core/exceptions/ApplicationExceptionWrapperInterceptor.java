/*
 * Interceptor that lets ApplicationException through unchanged and wraps any other
 * RuntimeException from the invoked method in one; checked exceptions and errors propagate as they
 * are.
 */
package nortavik.core.exceptions;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class ApplicationExceptionWrapperInterceptor implements
		MethodInterceptor {

	@Override
	public Object invoke(MethodInvocation methodInvocation) throws Throwable {
		try {
			return methodInvocation.proceed();
		} catch (RuntimeException re) {
			if(re instanceof ApplicationException){
				throw re;
			}else{
				throw new ApplicationException(re);
			}
		}
	}

}
