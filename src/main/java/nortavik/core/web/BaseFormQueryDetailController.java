/*
 * Loads one form for display: the request binds a form that only needs its id, and query replaces
 * it with the full form the facade finds for that id.
 */
package nortavik.core.web;

import nortavik.core.concept.Form;
import nortavik.core.service.FormServiceFacade;

public class BaseFormQueryDetailController <SF extends FormServiceFacade<FORM>, FORM extends Form> 
        extends BaseController<SF, FORM> {
    private FORM form;
    
    public FORM getForm() {
        return form;
    }
    
    public void setForm(FORM form) {
        this.form = form;
    }

    public String query() {
        form = serviceFacade.find(form.getId());
        return SUCCESS;
    }

}
