/*
 * Hands validation to the interceptor bean registered under VALIDATION_BEAN_ID, if init finds one,
 * and otherwise just runs the action.
 */
package nortavik.core.web.struts2;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.Interceptor;

import nortavik.core.container.Container;
import nortavik.core.utils.SystemPropertiesUtils;

public class DelegatingValidationInterceptor implements Interceptor {
    private boolean isAvailable = false;
    
    private static final String VALIDATION_BEAN_ID = "component.validateInterceptor";
    private static final String MESSAGE_KEY_VALIDATION_SWITCH = "core.validation.switch";
    private Interceptor interceptor;

    public boolean isAvailable() {
        return isAvailable;
    }
    
    /**
     * The switch is read on each request. Only the exact value OFF skips validation; any other
     * value, or none, keeps it on.
     */
    public String intercept(ActionInvocation invocation) throws Exception {
        String validationSwitch = SystemPropertiesUtils.get(MESSAGE_KEY_VALIDATION_SWITCH);
        if (this.isAvailable() && !"OFF".equals(validationSwitch)) {
            return interceptor.intercept(invocation);
        }
        return invocation.invoke();
    }

    public void destroy() {
    }

    /**
     * With no bean, or a bean that is not an Interceptor, isAvailable stays false and every
     * request passes straight through.
     */
    public void init() {
        Object interceptor = Container.getInstance().getBean(VALIDATION_BEAN_ID);
        if (interceptor != null && interceptor instanceof Interceptor) {
            isAvailable = true;
            this.interceptor = (Interceptor) interceptor;
        }
    }

}
