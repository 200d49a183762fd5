package nortavik.core.service;

import nortavik.core.concept.ViewObject;

/**
 * View-object facade. doApply returns one MapResult per created item, pairing its incoming id with
 * the stored id; updates and deletes add none.
 */
public interface BaseServiceFacade<V extends ViewObject> extends QueriableServiceFacade {

    /* find all view Object.*/
    V[] findAll();

    /* find one view object by Id */
    V find(Long id);

    /* find view object by array of Ids. */
    V[] find(Long[] ids);

    /* delete from array on id */
    boolean doDelete(Long[] ids);

    /* delete from with one id */
    boolean doDelete(Long id);

    /* save or update view object */
    V doSave(V vo);

    /* apply multiple operations to server in single request. */
    MapResult[] doApply(V[] createdItem, V[] updatedItem, Long[] deletedItem);

}
