/*
 * Setter contract through which an implementer receives a FormServiceFacade instance.
 */
package nortavik.core.service.listener;

import nortavik.core.service.FormServiceFacade;

public interface FormServiceFacadeAware {

    void setFormServiceFacade(FormServiceFacade formServiceFacade);

}
