/*
 * Implements the persistence manager on a Spring HibernateTemplate: saves, updates, deletes, locks
 * and HQL finds go straight to the template, while paged queries go to one of two injected
 * executors chosen by query type. The templates arrive through setters, and init hands the
 * HibernateTemplate to each executor that implements HibernateTemplateAware and still lacks one,
 * so the setter must be called before PostConstruct. The findUniqueResult methods reuse the list
 * finds and reduce the list to one element or null.
 */
package nortavik.core.persistence.impl;

import nortavik.core.annotations.NotNull;
import nortavik.core.concept.PersistenceObject;
import nortavik.core.exceptions.ApplicationException;
import nortavik.core.persistence.BasicPersistenceManager;
import nortavik.core.persistence.exceptions.EntityNotFoundException;
import nortavik.core.persistence.impl.hqlqueryexecutor.HqlQueryExecutor;
import nortavik.core.persistence.impl.queryexecutor.QueryExecutor;
import nortavik.core.persistence.impl.spring3.HibernateTemplateAware;
import nortavik.core.query.HqlQuery;
import nortavik.core.query.PageQueryResult;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;
import nortavik.core.query.SqlQuery;
import nortavik.core.utils.InfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.inject.Inject;
import javax.inject.Named;
import javax.persistence.LockModeType;
import javax.persistence.NonUniqueResultException;

import org.apache.log4j.Logger;
import org.hibernate.LockMode;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.util.StopWatch;
import org.springframework.util.StringUtils;

public class BasicPersistenceManagerImpl implements BasicPersistenceManager
{
    private static Logger logger = Logger.getLogger(BasicPersistenceManagerImpl.class);

    private HibernateTemplate hibernateTemplate;

    private SimpleJdbcTemplate simpleJdbcTemplate;

    /**
     * Runs SqlQuery instances; HqlQuery instances go to hqlQueryExecutor.
     */
    @Inject
    @Named("persistence.queryExecutor")
    private QueryExecutor queryExecutor;

    @Inject
    @Named("persistence.hqlQueryExecutor")
    private HqlQueryExecutor hqlQueryExecutor;
    
    public HibernateTemplate getHibernateTemplate()
    {
        return hibernateTemplate;
    }

    /**
     * @param hibernateTemplate The hibernateTemplate to set.
     */
    public void setHibernateTemplate(HibernateTemplate hibernateTemplate)
    {
        this.hibernateTemplate = hibernateTemplate;
    }

    public SimpleJdbcTemplate getSimpleJdbcTemplate()
    {
        return simpleJdbcTemplate;
    }

    public void setSimpleJdbcTemplate(SimpleJdbcTemplate simpleJdbcTemplate)
    {
        this.simpleJdbcTemplate = simpleJdbcTemplate;
    }

    /**
     * {@inheritDoc}
     */
    public void clear()
    {
        // Detaches every instance held by the session, so changes not yet flushed are discarded.
        hibernateTemplate.clear();
    }

    /**
     * {@inheritDoc}
     */
    public void delete(PersistenceObject po)
    {
        hibernateTemplate.delete(po);
    }

    /**
     * {@inheritDoc}
     */
    public <T extends PersistenceObject> int delete(Class<T> clz, List<Serializable> ids)
    {
        return delete(clz, ids.toArray(new Serializable[ids.size()]));
    }

    /**
     * {@inheritDoc}
     */
    public <T extends PersistenceObject> int delete(Class<T> clz, Serializable[] ids)
    {
        // HibernateTemplate.load may return a proxy without reading the row, and the result is the
        // number of ids passed, e.g. three ids give 3, not a count confirmed by the database; an
        // empty array deletes nothing and returns 0.
        List<T> targets = new ArrayList<T>();
        for (Serializable id : ids)
        {
            T target = hibernateTemplate.load(clz, id);
            targets.add(target);
        }

        hibernateTemplate.deleteAll(targets);

        return targets.size();
    }

    /**
     * {@inheritDoc}
     */
    public void evict(@NotNull PersistenceObject persistenceObject)
    {
        hibernateTemplate.evict(persistenceObject);
    }

    /**
     * {@inheritDoc}
     */
    public <T extends PersistenceObject> T find(Class<T> clz, Serializable id)
    {
        // Uses get rather than load, so a missing row gives null instead of a proxy.
        return hibernateTemplate.get(clz, id);
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public List find(String queryString, Object... args)
    {
        // A lone Map argument is treated as named parameters, so a map passed through the varargs
        // overloads, for example wrapped in an Object array, binds by name; anything else binds by
        // position.
        if (args.length == 1 && args[0] instanceof Map)
        {
            return find(queryString, (Map)args[0]);
        }

        return hibernateTemplate.find(queryString, args);
    }

    /**
     * {@inheritDoc}
     */
    public List find(String queryString, Map<String, Object> parameters)
    {
        // Fills parallel name and value arrays by looking each key up again, so index i of both
        // arrays always pairs; an empty map gives empty arrays.
        int length = parameters.size();
        String[] parameterNames = new String[length];
        Object[] parameterValues = new Object[length];
        
        parameters.keySet().toArray(parameterNames);
        for (int i = 0; i < length; i++)
        {
           parameterValues[i] = parameters.get(parameterNames[i]); 
        }

        return hibernateTemplate.findByNamedParam(queryString, parameterNames, parameterValues);
    }

    /**
     * {@inheritDoc}
     */
    public List find(String queryString, String[] parameterNames, Object[] parameterValues)
    {
        return hibernateTemplate.findByNamedParam(queryString, parameterNames, parameterValues);
    }

    /**
     * {@inheritDoc}
     */
    public List find(String queryString, String parameterName, Object parameterValue)
    {
        return hibernateTemplate.findByNamedParam(queryString, parameterName, parameterValue);
    }

    /**
     * {@inheritDoc}
     */
    public <T extends PersistenceObject> List<T> findAll(Class<T> clz)
    {
        return hibernateTemplate.loadAll(clz);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public PersistenceObject findUniqueResult(String queryString, Map<String, Object> parameters)
    {
        // The parameters are formatted only for the error text used when more than one row comes
        // back.
        List<PersistenceObject> list = find(queryString, parameters);

        return returnIfUnique(list, queryString, InfoUtils.buildInfo(parameters));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public PersistenceObject findUniqueResult(String queryString, Object... args)
    {
        List<PersistenceObject> list = find(queryString, args);

        // The args are joined with commas only to describe the query if it is not unique.
        return returnIfUnique(list, queryString, StringUtils.arrayToCommaDelimitedString(args));
    }

    /**
     * {@inheritDoc}
     */
    public void flush()
    {
        hibernateTemplate.flush();
    }

    /**
     * {@inheritDoc}
     */
    public void lock(PersistenceObject persistenceObject, LockModeType lockModeType)
    {
        // Only READ and WRITE are mapped, WRITE to Hibernate's pessimistic UPGRADE lock; every
        // other LockModeType ends in an ApplicationException.
        switch(lockModeType)
        {
            case READ:
                hibernateTemplate.lock(persistenceObject, LockMode.READ);
                break;

            case WRITE:
                hibernateTemplate.lock(persistenceObject, LockMode.UPGRADE);
                break;

            default:
                throw new ApplicationException("should not be here");
        }
    }

    /**
     * {@inheritDoc}
     */
    public Pager query(Query query)
    {
        // The cast holds only if the executor returned a Pager for this query; any other result
        // type fails with ClassCastException.
        return (Pager)queryImpl(query);
    }

    /**
     * {@inheritDoc}
     */
    public PageQueryResult<?> queryForBo(Query query)
    {
        // Same execution path as query, cast to PageQueryResult instead.
        return (PageQueryResult)queryImpl(query);
    }

    
    /**
     * {@inheritDoc}
     */
    public void save(PersistenceObject po)
    {
        hibernateTemplate.save(po);
    }

    /**
     * {@inheritDoc}
     */
    public void update(PersistenceObject po)
    {
        // Reading first makes a missing row raise EntityNotFoundException; the loaded instance is
        // then evicted because Hibernate will not attach po while another object with the same id
        // is in the session.
        PersistenceObject target = hibernateTemplate.get(po.getClass(), po.getId());
        if (target == null)
            throw new EntityNotFoundException("po of class:" + po.getClass() + " with id:" + po.getId() + " is not found.");

        hibernateTemplate.evict(target);
        hibernateTemplate.update(po);
    }

    /**
     * {@inheritDoc}
     */
    public PersistenceObject merge(PersistenceObject po)
    {
        // merge copies po's state onto a session instance and returns that instance, so callers
        // must use the return value.
        return (PersistenceObject)hibernateTemplate.merge(po);
    }

    @PostConstruct
    @SuppressWarnings("unused")
    void init()
    {
        // Runs after both executors are injected by name; only executors implementing
        // HibernateTemplateAware that lack a template receive this one.
        injectedHibernateTemplateIfNeeded(queryExecutor);
        injectedHibernateTemplateIfNeeded(hqlQueryExecutor);
    }

    private void injectedHibernateTemplateIfNeeded(Object target)
    {
        if (target instanceof HibernateTemplateAware)
        {
            HibernateTemplateAware hibernateTemplateAware = (HibernateTemplateAware)target;
            if (!hibernateTemplateAware.hibernateTemplateInjected())
               hibernateTemplateAware.setHibernateTemplate(hibernateTemplate);
        }
    }

    private Object queryImpl(Query query)
    {
        Object result;
        // Timing covers only the executor call.
        StopWatch watch = new StopWatch();
        watch.start();

        if (query instanceof HqlQuery)
        {
            result = hqlQueryExecutor.executeHql(query);
        }
        else if (query instanceof SqlQuery)
        {
            result = queryExecutor.execute(query);
        }
        else
        {
            // Query types that are neither HqlQuery nor SqlQuery are rejected here.
            throw new UnsupportedOperationException("Query of class:" + query.getClass() + " is not supported yet!");
        }

        watch.stop();

        long queryExecutionTime = watch.getLastTaskTimeMillis();
        // With INFO enabled every query is logged at info level, slow ones included; only when
        // INFO is off does a query over 200 ms get a warning, e.g. 250 ms warns but 200 ms does
        // not.
        if (logger.isInfoEnabled())
        {
            logger.info("Query: " + query.toString() + " took " + queryExecutionTime + "ms");
        }
        else if (queryExecutionTime > 200)
        {
            logger.warn("Query: " + query.toString() + " took " + queryExecutionTime + "ms, may be a performance issue.");
        }

        return result;
    }

    /**
     * An empty list gives null, one element is returned, and two or more throw
     * NonUniqueResultException naming the size, query and parameters.
     */
    private PersistenceObject returnIfUnique(List<PersistenceObject> list, String queryString, String info)
    {
        if (list.size() == 0)
            return null;

        if (list.size() > 1)
            throw new NonUniqueResultException("Unexpected result set size:" + list.size() + ", expected 1. queryString: " + 
                                              queryString+ " with parameters:" + info);

        return list.get(0);
    }
}
