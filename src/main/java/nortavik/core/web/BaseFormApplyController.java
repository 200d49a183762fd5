/*
 * Saves or drafts a bound form through the form service facade and records its id before and after
 * saving. If validation fails, it copies the form's errors onto the action instead. apply and
 * saveDraft share saveImpl, and delete hands a bound id array straight to the facade.
 */
package nortavik.core.web;

import nortavik.core.concept.Form;
import nortavik.core.service.FormServiceFacade;
import nortavik.core.service.MapResult;

public class BaseFormApplyController <SF extends FormServiceFacade, FORM extends Form> 
        extends BaseController<SF, FORM> {
    
    protected FORM form;
    /**
     * Holds one pair: the form's id before saving and the id the facade returned. It keeps its
     * previous value when validation fails.
     */
    private MapResult[] createdIds;
    private Long[] deletedItem;
    
    public MapResult[] getCreatedIds() {
        return createdIds;
    }

    public FORM getForm() {
        return form;
    }

    public void setForm(FORM form) {
        this.form = form;
    }
    
    public void setDeletedItem(Long[] deletedItem) {
        this.deletedItem = deletedItem;
    }
    
    public String apply() {
        return saveImpl(false);
    }
    
    public String delete() {
        serviceFacade.doDelete(deletedItem);
        return SUCCESS;
    }
    
    public String saveDraft() {
        return saveImpl(true);
    }
    
    private String saveImpl(boolean isDraft) {
        if (!formHasError()) {
            Long oldId = form.getId();
            Long newId;
            if (isDraft) {
                newId = serviceFacade.doSaveDraft(form);
            } else {
                newId = serviceFacade.doSave(form);
            }
            createdIds = new MapResult[1];
            // Example: a new form with id null that the facade saves as 42 gives createdIds
            // [(null, 42)]. SUCCESS is returned whether or not anything was saved.
            createdIds[0] = new MapResult<Long, Long>(oldId, newId);
        }
        return SUCCESS;
    }

    private boolean formHasError() {
        // On failure the form's own error lists replace the action's, so errors set earlier on
        // this action are overwritten.
        if (!form.validate()) {
            setActionErrors(form.getFormErrors());
            setFieldErrors(form.getFieldErrors());
            return true;
        } 
        return false;
    }

}
