/*
 * Saves, drafts, loads, deletes and queries forms through a FormDao, notifying injected submit and
 * delete listeners around saves and deletes. The dao is either injected or, if absent at
 * post-construction, looked up by the second generic type argument once the container finishes
 * initializing. Listeners implementing FormServiceFacadeAware receive this service during
 * post-construction. doSave runs before-submit listeners, stops on form errors, then marks the
 * form submitted, saves it and runs after-submit listeners.
 */
package nortavik.core.service.impl;

import nortavik.core.concept.Form;
import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.persistence.FormDao;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;
import nortavik.core.service.FormServiceFacade;
import nortavik.core.service.listener.FormDeleteEventListener;
import nortavik.core.service.listener.FormServiceFacadeAware;
import nortavik.core.service.listener.FormSubmitEventListener;
import nortavik.core.utils.MessageUtils;
import nortavik.core.utils.ReflectUtils;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;

public abstract class BaseFormServiceFacadeSupport<FORM extends Form, D extends FormDao<FORM>> implements FormServiceFacade<FORM> {

    /**
     * Message keys resolved through MessageUtils into the display status text for drafts and
     * submitted forms.
     */
    private static final String MESSAGE_KEY_DRAFT = "core.form.status.draft";
    private static final String MESSAGE_KEY_SUBMITTED = "core.form.status.submitted";
    /**
     * Position of D in <FORM, D>, used to resolve the dao class by reflection.
     */
    private static final int DAO_GENERIC_ARGUMENT_INDEX = 1;

    protected final Logger logger = Logger.getLogger(getClass());
    protected D dao;

    /**
     * Either listener array may stay null; every notify loop checks for null first.
     */
    private FormSubmitEventListener[] formSubmitEventListener;

    private FormDeleteEventListener[] formDeleteEventListener;


    public void setFormSubmitEventListener(FormSubmitEventListener[] formSubmitEventListener) {
        this.formSubmitEventListener = formSubmitEventListener;
    }

    public void setFormDeleteEventListener(FormDeleteEventListener[] formDeleteEventListener) {
        this.formDeleteEventListener = formDeleteEventListener;
    }

    public FORM find(String formNo) {
        return dao.load(formNo);
    }

    public Long doSave(FORM form) {

        // Listeners run before the status changes, so they see the form as passed in and can flag
        // errors on it.
        beforeSubmit(form);

        // A form with errors after the before-submit listeners returns -1 without saving and
        // without after-submit notification.
        if (form.hasError())
            return -1L;

        // change form and display status.
        form.setFormStatus(Form.FORM_STATUS_SUBMITTED);
        form.setDisplayStatus(MessageUtils.get(MESSAGE_KEY_SUBMITTED));

        dao.save(form);

        afterSubmit(form);

        return form.getId();
    }

    /**
     * Drafts bypass the submit listeners and the error check.
     */
    public Long doSaveDraft(FORM form) {

        // change form and display status.
        form.setFormStatus(Form.FORM_STATUS_DRAFT);
        form.setDisplayStatus(MessageUtils.get(MESSAGE_KEY_DRAFT));
        dao.save(form);
        return form.getId();
    }

    public void doUpdateFormStatus(Long formId, int formStatus) {
        FORM form = loadFormIfExist(formId);
        form.setFormStatus(formStatus);
    }

    public void doUpdateDisplayStatus(Long formId, String displayStatus) {
        FORM form = loadFormIfExist(formId);
        form.setDisplayStatus(displayStatus);
    }

    public Pager query(Query query) {
        return dao.query(query);
    }

    private void afterSubmit(Form form) {

        if (formSubmitEventListener != null)
            for (FormSubmitEventListener listener : formSubmitEventListener)
                listener.afterSubmit(form);
    }

    private void beforeSubmit(Form form) {

        if (formSubmitEventListener != null)
            for (FormSubmitEventListener listener : formSubmitEventListener)
                listener.beforeSubmit(form);
    }

    /**
     * Shared by both status updates; a missing form raises ApplicationException naming the id
     * instead of returning null.
     */
    private FORM loadFormIfExist(Long formId) {
        FORM form = find(formId);

        if (form == null)
            throw new ApplicationException("form with id:" + formId + " not found.");

        return form;
    }

    public FORM find(Long formId) {
        return dao.load(formId);
    }

    @SuppressWarnings("unchecked")
    @PostConstruct
    protected void postConstruct() {

        // The dao is assigned only when the container's after-init hook fires, so it stays null
        // between post-construction and container initialization.
        if (dao == null) {

            final Class<D> daoClass = ReflectUtils.getGenericClassArgumentType(getClass(), DAO_GENERIC_ARGUMENT_INDEX);

            // after the container initiated.
            Container.registerAfterContextInitHook(new ContainerInitializedHook() {
                public void contextInitialized(Container container) {
                    dao = container.getBean(daoClass);
                }
            });
        }

        // Runs whether or not the dao was injected.
        if (formSubmitEventListener != null)
            for (FormSubmitEventListener submitEventListener : formSubmitEventListener) {
                injectFormServiceFacade(submitEventListener);
            }

        if (formDeleteEventListener != null)
            for (FormDeleteEventListener deleteEventListener : formDeleteEventListener) {
                injectFormServiceFacade(deleteEventListener);
            }


    }

    private void injectFormServiceFacade(Object target) {
        if (target instanceof FormServiceFacadeAware) {
            FormServiceFacadeAware formServiceFacade = (FormServiceFacadeAware) target;
            formServiceFacade.setFormServiceFacade(this);
        }
    }

    public boolean doDelete(Long[] deleteItems) {

        // Starts true so an empty array reports success. &= does not short-circuit, so every id is
        // still deleted after a failure; for ids {1, 2} where deleting 1 returns false, 2 is still
        // processed and the result is false.
        boolean res = true;

        for (Long deleteItem : deleteItems) {
            // Each id gets its own before, delete, after sequence before the next id.
            beforeDelete(deleteItem);
            res &= dao.delete(deleteItem);
            afterDelete(deleteItem);
        }

        return res;
    }

    private void beforeDelete(Long id) {

        if (formDeleteEventListener != null)
            for (FormDeleteEventListener listener : formDeleteEventListener)
                listener.beforeDelete(id);
    }

    private void afterDelete(Long id) {
        if (formDeleteEventListener != null)
            for (FormDeleteEventListener listener : formDeleteEventListener)
                listener.afterDelete(id);
    }
}
