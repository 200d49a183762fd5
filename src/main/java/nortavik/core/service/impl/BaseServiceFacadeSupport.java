package nortavik.core.service.impl;

import nortavik.core.concept.BusinessObject;
import nortavik.core.concept.ViewObject;
import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.persistence.BusinessObjectDao;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;
import nortavik.core.service.BaseServiceFacade;
import nortavik.core.service.MapResult;
import nortavik.core.service.listener.EntityDeleteEventListener;
import nortavik.core.service.listener.EntitySaveEventListener;
import nortavik.core.service.listener.ServiceAware;
import nortavik.core.utils.ReflectUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.apache.log4j.Logger;

public abstract class BaseServiceFacadeSupport<D extends BusinessObjectDao<B>, V extends ViewObject, B extends BusinessObject> implements BaseServiceFacade<V> {

    protected final Logger logger = Logger.getLogger(getClass());

    protected D dao;

    /**
     * Both classes are set in postConstruct; conversions before it has run have no class to
     * instantiate.
     */
    private Class<V> viewObjectClass;
    private Class<B> businessObjectClass;

    private EntitySaveEventListener[] entitySaveEventListener;
    private EntityDeleteEventListener[] entityDeleteEventListener;

    public void setDao(D dao) {
        this.dao = dao;
    }

    public void setEntitySaveEventListener(EntitySaveEventListener[] entitySaveEventListener) {
        this.entitySaveEventListener = entitySaveEventListener;
    }

    public void setEntityDeleteEventListener(EntityDeleteEventListener[] entityDeleteEventListener) {
        this.entityDeleteEventListener = entityDeleteEventListener;
    }

    public Pager<V> query(Query query) {
        return dao.query(query);
    }

    public V[] findAll() {
        List<B> bos = dao.findAll();
        List<V> vos = new ArrayList<>();
        for (B bo : bos)
            vos.add(createVoFromBo(bo));

        // A generic V[] cannot be created directly, so the array is built reflectively from
        // viewObjectClass.
        return vos.toArray((V[]) Array.newInstance(viewObjectClass, vos.size()));
    }

    public V find(Long id) {
        B bo = dao.find(id);
        return createVoFromBo(bo);
    }

    /**
     * The result follows the order and size of the list the dao returns, not of the id array.
     */
    public V[] find(Long[] id) {

        List<B> bos = dao.find(id);
        List<V> result = new ArrayList<>(bos.size());

        for (B bo : bos) result.add(createVoFromBo(bo));
        return result.toArray((V[]) Array.newInstance(viewObjectClass, result.size()));
    }

    /**
     * Every id's beforeDelete runs before the single bulk delete, and every afterDelete after it,
     * whatever the dao returns.
     */
    public boolean doDelete(Long[] ids) {

        // notify listeners around the delete.
        beforeDelete(ids);
        boolean result = dao.delete(ids);
        afterDelete(ids);
        return result;
    }

    public boolean doDelete(Long id) {
        // Wraps the id so single deletes get the same listener sequence as batches.
        return doDelete(new Long[]{id});
    }

    private void beforeDelete(Long[] ids) {

        // notify all observers, an object will be deleted
        if (entityDeleteEventListener != null)
            for (Long id : ids)
                for (EntityDeleteEventListener deleteEventListener : entityDeleteEventListener)
                    deleteEventListener.beforeDelete(id);
    }

    private void afterDelete(Long[] ids) {

        // notify all observers, the objects have been deleted
        if (entityDeleteEventListener != null)
            for (Long id : ids)
                for (EntityDeleteEventListener deleteEventListener : entityDeleteEventListener)
                    deleteEventListener.afterDelete(id);
    }

    /**
     * The bo is a fresh copy. Listeners see the bo, not the vo.
     */
    public V doSave(V vo) {
        B bo = createBoFromVo(vo);

        beforeSave(bo);

        dao.save(bo);

        afterSave(bo);
        // Copies the saved bo back into the caller's vo, so changes made by the save or by
        // listeners appear in the returned instance.
        populate(bo, vo);

        return vo;
    }

    private void beforeSave(B bo) {

        // notify all observer, that new bo will be saved.
        if (entitySaveEventListener != null)
            for (EntitySaveEventListener saveEventListener : entitySaveEventListener)
                saveEventListener.beforeSave(bo);
    }

    private void afterSave(B bo) {

        // notify all observer, a bo has been saved.
        if (entitySaveEventListener != null)
            for (EntitySaveEventListener saveEventListener : entitySaveEventListener)
                saveEventListener.afterSave(bo);
    }


    /**
     * Runs creates, then updates, then deletes. A null array skips that step; with no created
     * items the result is an empty array.
     */
    public MapResult[] doApply(V[] createdItem, V[] updatedItem, Long[] deletedItem) {
        MapResult[] createdIds = new MapResult[0];

        if (createdItem != null) {

            // map each temporary id to the id of the created object.
            createdIds = new MapResult[createdItem.length];
            int idx = 0;
            for (V vo : createdItem) {
                // The incoming id is kept only for the result mapping. For example, an item sent
                // with id -5 and stored as 42 yields MapResult(-5, 42).
                Long tempId = vo.getId();

                // clean the id before saving.
                vo.setId(null);

                // The id was cleared first, so the incoming id is not copied into the bo. This
                // also mutates the caller's vo.
                B bo = createBoFromVo(vo);

                // save event.
                beforeSave(bo);
                dao.save(bo);
                afterSave(bo);

                // Read after save, so it holds the id the dao assigned to the bo.
                Long createdId = bo.getId();

                // convert to map result.
                createdIds[idx++] = new MapResult(tempId, createdId);
            }
        }

        if (updatedItem != null) {
            // Updates produce no result entry, and the vos are not refreshed from the saved bos.
            for (V vo : updatedItem) {

                B bo = createBoFromVo(vo);
                beforeSave(bo);
                dao.save(bo);
                afterSave(bo);
            }
        }

        if (deletedItem != null) {
            beforeDelete(deletedItem);
            // The delete result is ignored here; doApply reports only created ids.
            dao.delete(deletedItem);
            afterDelete(deletedItem);
        }

        return createdIds;
    }

    /**
     * Create new business object from vo.
     *
     * @param vo view object.
     * @return the business object.
     */
    protected B createBoFromVo(V vo) {
        // Always a new instance; nothing is loaded from the dao, so fields absent from the vo stay
        // at their defaults.
        B bo = ReflectUtils.createInstance(businessObjectClass);
        populate(vo, bo);
        // Hook for subclasses, called after the field copy so it can override copied values.
        postProcessBo(bo, vo);
        return bo;
    }

    /**
     * post process the bo, after populating it from vo.
     *
     * @param bo the business object.
     * @param vo the view object.
     */
    protected void postProcessBo(B bo, V vo) {
    }

    /**
     * populate property from source to target, field by field.
     *
     * @param source the source object.
     * @param target the target object.
     */
    final protected void populate(Object source, Object target) {
        ReflectUtils.fromTo(source, target);
    }

    /**
     * post process vo, after populating it from the bo, to fill the view.
     *
     * @param vo vo
     * @param bo bo.
     */
    protected void postProcessVo(V vo, B bo) {
    }

    /**
     * create new vo from bo passed.
     *
     * @param bo the bo.
     * @return the vo.
     */
    protected V createVoFromBo(B bo) {
        // Always a new instance per bo; postProcessVo then runs after the field copy, so it can
        // fill or adjust view fields.
        V vo = ReflectUtils.createInstance(viewObjectClass);
        populate(bo, vo);
        postProcessVo(vo, bo);
        return vo;
    }

    protected Class<V> getViewObjectClass() {
        return viewObjectClass;
    }

    protected Class<B> getBusinessObjectClass() {
        return businessObjectClass;
    }

    @PostConstruct
    void postConstruct() {

        // get the class of view object.
        this.viewObjectClass = ReflectUtils.getGenericClassArgumentType(getClass(), 1);

        // get the class of business object.
        this.businessObjectClass = ReflectUtils.getGenericClassArgumentType(getClass(), 2);

        // no dao injected, we will find the implemented Dao object for this service.
        if (dao == null) {

            // With no index given, this resolves D, the first type argument. The lookup waits
            // until the container has finished initialising.
            final Class<D> daoClass = ReflectUtils.getGenericClassArgumentType(getClass());

            // after the container initiated.
            Container.registerAfterContextInitHook(new ContainerInitializedHook() {
                public void contextInitialized(Container container) {
                    dao = container.getBean(daoClass);
                }
            });
        }

        // Listeners that implement ServiceAware receive this facade before any save or delete
        // reaches them.
        if (entitySaveEventListener != null)
            for (EntitySaveEventListener saveEventListener : entitySaveEventListener)
                injectEntityServiceFacade(saveEventListener);

        if (entityDeleteEventListener != null)
            for (EntityDeleteEventListener deleteEventListener : entityDeleteEventListener)
                injectEntityServiceFacade(deleteEventListener);

    }

    private void injectEntityServiceFacade(Object target) {
        if (target instanceof ServiceAware) {
            ServiceAware service = (ServiceAware) target;
            service.setService(this);
        }
    }
}
