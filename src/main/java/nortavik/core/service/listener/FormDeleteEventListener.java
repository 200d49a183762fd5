/*
 * Listener contract with hooks before and after a form identified by its id is deleted.
 */
package nortavik.core.service.listener;

public interface FormDeleteEventListener {

    void beforeDelete(Long id);

    void afterDelete(Long id);

}
