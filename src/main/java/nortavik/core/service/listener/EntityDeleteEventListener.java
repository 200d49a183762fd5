/*
 * Listener contract with one hook before and one after deleting an entity identified by its id.
 */
package nortavik.core.service.listener;

public interface EntityDeleteEventListener{
    void beforeDelete(Long id);

    void afterDelete(Long id);
}
