/*
 * Gives each controller its service facade. A facade set through the setter is kept; otherwise
 * init looks one up in the service registry by the type bound to SF in the concrete controller
 * class. The constructor also creates a log4j logger named after the runtime subclass.
 */
package nortavik.core.web;

import com.opensymphony.xwork2.ActionSupport;

import nortavik.core.container.Container;
import nortavik.core.internal.components.Assert;
import nortavik.core.service.ServiceFacade;
import nortavik.core.service.ServiceLocator;
import nortavik.core.utils.ReflectUtils;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;

/**
 * base controller that can speak to the powerful service time machine.
 */
public class BaseServiceFacadeController<SF extends ServiceFacade> 
        extends ActionSupport {
    
    protected Logger logger;
    protected SF serviceFacade;
    
    public BaseServiceFacadeController() {
        this.logger = Logger.getLogger(getClass());
    }
    
    public void setServiceFacade(SF serviceFacade) {
        this.serviceFacade = serviceFacade;
    }

    @PostConstruct
    @SuppressWarnings({"unchecked"})
    void init() {
        // An injected facade wins, and then neither the container check nor the lookup takes
        // place.
        if (serviceFacade != null) {
            return;
        }
        // The lookup needs the container to be initialized; the message names action scope as the
        // setting to check.
        Assert.is(Container.initialized(), "Container is not prepared, " +
                "forget to set action scope other than singleton?");
        Class<SF> serviceType = 
            ReflectUtils.getGenericClassArgumentType(this.getClass());
        serviceFacade = ServiceLocator.lookup(serviceType);
        
        // A missing facade is only logged, so the action still starts and later calls find
        // serviceFacade null.
        if (serviceFacade == null) {
            logger.warn("Service facade of the declared generic parameter: " +
                    serviceType + " is not found in service registry, " +
                    "this action may not serve properly");
        }
    }
}
