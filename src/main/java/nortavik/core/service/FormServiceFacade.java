package nortavik.core.service;

import nortavik.core.concept.Form;

/**
 * In BaseFormServiceFacadeSupport, doSave returns -1 without saving when a submit listener leaves
 * the form with errors, and doDelete returns false if any single delete fails.
 */
public interface FormServiceFacade<FORM extends Form> extends QueriableServiceFacade {

    /* find form by Id */
    FORM find(Long formId);

    /* find form by FormNo */
    FORM find(String formNo);

    /* save the form entry */
    Long doSave(FORM form);

    /**
     * save the form in draft mode.
     *
     * @param form the form.
     * @return the Id of the saved form.
     */
    Long doSaveDraft(FORM form);

    /**
     * delete set of forms.
     *
     * @param deleteItems array of form Ids to be deleted.
     * @return true if all deleted success.
     */
    boolean doDelete(Long[] deleteItems);

    /* update the workflow status of the form. */
    void doUpdateFormStatus(Long formId, int formStatus);

    /* update display status of the form. */
    void doUpdateDisplayStatus(Long formId, String displayStatus);


}
