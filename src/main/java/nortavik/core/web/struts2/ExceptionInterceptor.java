/*
 * Turns exceptions from the action chain into the EXCEPTION_FOUND result and stores a prefixed
 * message and the exception in ExceptionInfoHolder for the thread. Each known exception type gets
 * its own prefix constant before its message; any other exception gets the fixed EXCEPTION_SERIOUS
 * text.
 */
package nortavik.core.web.struts2;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import nortavik.core.exceptions.ApplicationException;
import nortavik.core.exceptions.BusinessException;
import nortavik.core.exceptions.PersistenceException;
import nortavik.core.exceptions.UiException;

import org.apache.log4j.Logger;

public class ExceptionInterceptor implements Interceptor {
    
    private static final Logger logger = Logger.getLogger(ExceptionInterceptor.class);

    public static final String EXCEPTION_FOUND = "EXCEPTION_FOUND";
    private static String EXCEPTION_UI = "0001:";
    private static String EXCEPTION_APPLICATION = "0002:";
    private static String EXCEPTION_PERSISTENCE = "0003:";
    private static String EXCEPTION_BUSINESS = "0004:";
    private static String EXCEPTION_SERIOUS = "0005:system error";

    public String intercept(ActionInvocation invocation) throws Exception {
        // Java requires a subclass catch to come before its superclass catch, so if any of the
        // first three types extend ApplicationException, they must stay above it.
        try {
            return invocation.invoke();
        } catch (UiException uiException) {
            // UI exceptions are recorded but not logged; persistence, business and application
            // exceptions are logged at info level with their message only.
            ExceptionInfoHolder.create(EXCEPTION_UI + uiException.getMessage(),
                    uiException);
                return EXCEPTION_FOUND;
        } catch (PersistenceException persistenceException) {
            ExceptionInfoHolder.create(EXCEPTION_PERSISTENCE
                    + persistenceException.getMessage(), persistenceException);
            logger.info(persistenceException.getMessage());
            return EXCEPTION_FOUND;
        } catch (BusinessException businessException) {
            ExceptionInfoHolder.create(EXCEPTION_BUSINESS
                    + businessException.getMessage(), businessException);
            logger.info(businessException.getMessage());
                return EXCEPTION_FOUND;
        } catch (ApplicationException applicationException) {
            ExceptionInfoHolder.create(EXCEPTION_APPLICATION
                    + applicationException.getMessage(), applicationException);
                logger.info(applicationException.getMessage());
            return EXCEPTION_FOUND;
        } catch (Exception exception) {
            // Other exceptions are logged at error level with their stack trace, while the holder
            // carries only the fixed text, not exception.getMessage(). Throwables that are not
            // Exceptions pass through.
            ExceptionInfoHolder.create(EXCEPTION_SERIOUS, exception);
            logger.error(exception.getMessage(), exception);
            return EXCEPTION_FOUND;
        }
    }

    public void destroy() {
    }

    public void init() {
    }

}
