/*
 * Listener contract with hooks before and after a form of type FORM is submitted.
 */
package nortavik.core.service.listener;

import nortavik.core.concept.Form;

public interface FormSubmitEventListener<FORM extends Form> {

    void beforeSubmit(FORM form);

    void afterSubmit(FORM form);

}
