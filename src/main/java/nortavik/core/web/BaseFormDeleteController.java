/*
 * Deletes the records whose ids were bound into deletedItem by passing the whole array to the form
 * service facade in one call, then answers SUCCESS.
 */
package nortavik.core.web;

import nortavik.core.concept.Form;
import nortavik.core.service.FormServiceFacade;

public class BaseFormDeleteController <SF extends FormServiceFacade, FORM extends Form> 
        extends BaseController<SF, FORM> {
    
    private Long[] deletedItem;
    
    public void setDeletedItem(Long[] deletedItem) {
        this.deletedItem = deletedItem;
    }
    
    public String delete() {
        serviceFacade.doDelete(deletedItem);
        return SUCCESS;
    }

}
