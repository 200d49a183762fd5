/*
 * Declares the item and note persistence and service layers that the Spring context wires
 * together, plus two observers. The item and note services get their behaviour from type
 * parameters alone: the item DAO stores ItemBo directly, while the note DAO pairs NoteBo with
 * NotePo. The listener records save and delete events with the entity's name and id. The hook
 * recorder registers container-initialization hooks at several levels so that a test can read the
 * order in which they fire. Both record lists are public so a test can inspect them.
 */
package testapp;

import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.persistence.impl.BaseBoDao;
import nortavik.core.persistence.impl.BaseBoPoDao;
import nortavik.core.query.PageQueryResult;
import nortavik.core.query.Query;
import nortavik.core.service.BaseService;
import nortavik.core.service.BaseServiceFacade;
import nortavik.core.service.ServiceFacade;
import nortavik.core.service.impl.BaseDaoServiceFacadeSupport;
import nortavik.core.service.impl.BaseServiceFacadeSupport;
import nortavik.core.service.impl.BaseServiceSupport;
import nortavik.core.service.listener.EntityDeleteEventListener;
import nortavik.core.service.listener.EntitySaveEventListener;
import nortavik.core.service.listener.ServiceAware;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import testapp.model.ItemBo;
import testapp.model.NoteBo;
import testapp.model.NotePo;
import testapp.vo.ItemVo;

/**
 * The application's item and note services, as test.spring.xml wires them.
 */
public class Items {

    public static class ItemDao extends BaseBoDao<ItemBo> {
        public PageQueryResult queryForBo(Query query) {
            // Hands the query straight to the inherited persistence manager, which applies its
            // conditions and paging.
            return persistenceManager.queryForBo(query);
        }
    }

    /**
     * Joins the view-object facade over ItemVo with the business service over ItemBo, so one bean
     * answers both.
     */
    public interface ItemService extends BaseServiceFacade<ItemVo>, BaseService<ItemBo> {
    }

    /**
     * All behaviour is inherited. The type arguments bind the DAO, the view object and the
     * business object.
     */
    public static class ItemServiceImpl extends BaseServiceSupport<ItemDao, ItemVo, ItemBo> implements ItemService {
    }

    public interface ItemCounter extends ServiceFacade {
        int count();
    }

    public static class ItemCounterImpl extends BaseDaoServiceFacadeSupport<ItemDao> implements ItemCounter {
        public int count() {
            // Loads every item just to count them, so the cost grows with the table. An empty
            // table gives 0.
            return dao.findAll().size();
        }
    }

    /**
     * Records what it hears, and the service it was handed.
     */
    public static class Listener implements EntitySaveEventListener<ItemBo>, EntityDeleteEventListener, ServiceAware<Object> {
        /**
         * Holds the entries in call order. For a new item x whose id is null before the save and
         * set after it, the entries read "beforeSave x null" then "afterSave x true".
         */
        public final List<String> events = new ArrayList<String>();
        /**
         * Holds whatever the framework passes to setService. It is typed Object, so any service is
         * accepted.
         */
        public Object service;

        public void beforeSave(ItemBo bo) { events.add("beforeSave " + bo.getName() + " " + bo.getId()); }

        public void afterSave(ItemBo bo) { events.add("afterSave " + bo.getName() + " " + (bo.getId() != null)); }

        public void beforeDelete(Long id) { events.add("beforeDelete " + id); }

        public void afterDelete(Long id) { events.add("afterDelete " + id); }

        public void setService(Object service) { this.service = service; }
    }

    /**
     * Pairs the business object NoteBo with the persistence object NotePo.
     */
    public static class NoteDao extends BaseBoPoDao<NoteBo, NotePo> {
    }

    public interface NoteService extends BaseServiceFacade<NoteBo> {
    }

    /**
     * NoteBo fills both the view and the business type slots, since it implements ViewObject
     * itself.
     */
    public static class NoteServiceImpl extends BaseServiceFacadeSupport<NoteDao, NoteBo, NoteBo> implements NoteService {
    }

    /**
     * Registers hooks at levels 7, 5 (the default) and 3, and records the order they run in.
     */
    public static class HookRecorder {
        /**
         * A static list shared across the whole run, with entries such as "level 7", "level 3" or
         * "default".
         */
        public static final List<String> FIRED = new ArrayList<String>();

        /**
         * Runs once after the container builds this bean, so the hooks are registered while the
         * context starts.
         */
        @PostConstruct
        void register() {
            // Each anonymous hook captures its own final loop value, so each entry names the level
            // passed at registration.
            for (final int level : new int[]{7, 3}) {
                Container.registerAfterContextInitHook(new ContainerInitializedHook() {
                    public void contextInitialized(Container container) {
                        FIRED.add("level " + level);
                    }
                }, level);
            }
            // Registered without a level argument, so it takes the default level.
            Container.registerAfterContextInitHook(new ContainerInitializedHook() {
                public void contextInitialized(Container container) {
                    // a hook may look the container up while it is being built
                    FIRED.add(Container.getInstance() == container ? "default" : "another container");
                }
            });
        }
    }
}
