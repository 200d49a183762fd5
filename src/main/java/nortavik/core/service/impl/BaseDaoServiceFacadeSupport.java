package nortavik.core.service.impl;

import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.persistence.DataAccessObject;
import nortavik.core.utils.ReflectUtils;

import javax.annotation.PostConstruct;

/**
 * The base class used for implement services that don't have any view or business object.
 *
 * @param <D> the dao type.
 */
public abstract class BaseDaoServiceFacadeSupport<D extends DataAccessObject> {

    protected D dao;

    public void setDao(D dao) {
        this.dao = dao;
    }

    /**
     * An injected dao wins. Otherwise the dao stays null until the container finishes
     * initialising, so any call before then has no dao.
     */
    @PostConstruct
    void postConstruct() {

        // no injection, look up the dao from the container
        if (dao == null) {

            // The dao class is resolved here rather than inside the hook, while getClass() is
            // still the concrete subclass.
            final Class<D> daoClass = ReflectUtils.getGenericClassArgumentType(getClass());

            // after the container initiated.
            Container.registerAfterContextInitHook(new ContainerInitializedHook() {
                public void contextInitialized(Container container) {
                    dao = container.getBean(daoClass);
                }
            });
        }
    }
}
