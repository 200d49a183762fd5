/*
 * Listener contract with hooks before and after a business object of type B is saved.
 */
package nortavik.core.service.listener;

import nortavik.core.concept.BusinessObject;

public interface EntitySaveEventListener<B extends BusinessObject>{

    void beforeSave(B bo);

    void afterSave(B bo);

}
