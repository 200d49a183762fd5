package nortavik.core.persistence;

import nortavik.core.annotations.NotNull;
import nortavik.core.annotations.Nullable;
import nortavik.core.concept.PersistenceObject;
import nortavik.core.query.PageQueryResult;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.persistence.LockModeType;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;

/**
 * Hibernate- and JDBC-backed operations on persistence objects. Both templates are exposed for
 * work the methods here do not cover.
 */
public interface BasicPersistenceManager extends PersistenceManager
{
    public HibernateTemplate getHibernateTemplate();

    public SimpleJdbcTemplate getSimpleJdbcTemplate();

    public void clear();

    public void delete(PersistenceObject po);

    /**
     * Returns how many entities were submitted for deletion, which is the number of ids given.
     */
    public <T extends PersistenceObject> int delete(Class<T> clz, List<Serializable> ids);

    public <T extends PersistenceObject> int delete(Class<T> clz, Serializable[] ids);

    /**
     * Remove this instance from the session cache.
     * @param persistenceObject - The instance to be removed from the cache.
     */
    public void evict(@NotNull PersistenceObject persistenceObject);

    @Nullable
    public <T extends PersistenceObject> T find(Class<T> clz, Serializable id);

    /**
     * Positional parameters. A single Map argument is bound by name instead.
     */
    public List find(String queryString, Object... args);

    public List find(String queryString, Map<String, Object> parameters);

    public List find(String queryString, String[] parameterNames, Object[] parameterValues);

    public List find(String queryString, String parameterName, Object parameterValue);

    public <T extends PersistenceObject> List<T > findAll(Class<T> clz);

    @Nullable
    public PersistenceObject findUniqueResult(String queryString, Map<String, Object> parameters);

    /**
     * Returns null when nothing matches and throws NonUniqueResultException for more than one
     * match.
     */
    @Nullable
    public PersistenceObject findUniqueResult(String queryString, Object... args);

    /**
     * Force a flush of the underlying database connection or driver.
     */
    public void flush();

    /**
     * Lock the given persistent instance, using the given lock mode.
     *
     * @param persistenceObject - The persistence object to be locked;
     * @param lockModeType The lock mode used.
     */
    public void lock(@NotNull PersistenceObject persistenceObject, LockModeType lockModeType);

    /**
     * The executor's result is cast, so it must be a Pager. queryForBo runs the same query and
     * expects a PageQueryResult.
     */
    public Pager query(Query query);

    /**
     * Executes the query and returns its result as a PageQueryResult.
     * @param query The query.
     * @return The query result.
     */
    public PageQueryResult queryForBo(Query query);

    public void save(PersistenceObject po);

    /**
     * Fails with EntityNotFoundException when no stored row has the object's id.
     */
    public void update(PersistenceObject po);

    public PersistenceObject merge(PersistenceObject po);
}
