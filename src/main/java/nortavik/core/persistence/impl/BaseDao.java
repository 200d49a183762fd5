/*
 * Base class for DAOs that holds the shared BasicPersistenceManager. A manager given through the
 * setter is kept; if none is set by PostConstruct time, init registers a hook that fetches it from
 * the container by bean id once the context is initialized.
 */
package nortavik.core.persistence.impl;

import nortavik.core.container.Container;
import nortavik.core.container.ContainerInitializedHook;
import nortavik.core.persistence.BasicPersistenceManager;
import nortavik.core.persistence.DataAccessObject;

import javax.annotation.PostConstruct;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;

public abstract class BaseDao implements DataAccessObject
{
    private static final String DEFAULT_PERSISTENCE_MANAGER_BEAN_ID = "persistence.persistenceManager";

    /**
     * Null between construction and either the setter or the container hook, so subclass calls
     * made before then fail with NullPointerException.
     */
    protected BasicPersistenceManager persistenceManager;

    /**
     * @param persistenceManager The persistenceManager to set.
     */
    public void setPersistenceManager(BasicPersistenceManager persistenceManager)
    {
        this.persistenceManager = persistenceManager;
    }

    /**
     * @return The BasicPersistenceManager.hibernateTemplate.
     */
    protected HibernateTemplate getHibernateTemplate()
    {
        return persistenceManager.getHibernateTemplate();
    }

    /**
     * @return The BasicPersistenceManager.simpleJdbcTemplate.
     */
    protected SimpleJdbcTemplate getSimpleJdbcTemplate()
    {
        return persistenceManager.getSimpleJdbcTemplate();
    }

    @PostConstruct
    void init()
    {
        // Skipping the hook when a manager is already present keeps an injected manager from being
        // replaced.
        if (persistenceManager == null)
        {
            Container.registerAfterContextInitHook(new ContainerInitializedHook()
            {
                public void contextInitialized(Container container)
                {
                    persistenceManager = (BasicPersistenceManager)container.getBean(DEFAULT_PERSISTENCE_MANAGER_BEAN_ID);
                }
            });
        }
    }
}
