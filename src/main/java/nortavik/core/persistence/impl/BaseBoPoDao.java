/*
 * Stores business objects of type B through persistence objects of type P, with every call going
 * to the inherited persistenceManager. When an object is itself the other kind it is cast;
 * otherwise ReflectUtils creates a fresh instance and fromTo copies the properties, in either
 * direction. postConstruct fills the two class fields, and the by-id HQL and table-name lookups
 * depend on them, so it must run before any other call.
 */
package nortavik.core.persistence.impl;

import nortavik.core.annotations.NotNull;
import nortavik.core.annotations.Nullable;
import nortavik.core.concept.BusinessObject;
import nortavik.core.concept.PersistenceObject;
import nortavik.core.persistence.BusinessObjectDao;
import nortavik.core.query.NamedTableSqlQuery;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;
import nortavik.core.query.QueryFactory;
import nortavik.core.utils.ReflectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.PostConstruct;

public abstract class BaseBoPoDao<B extends BusinessObject, P extends PersistenceObject> extends BaseDao implements BusinessObjectDao<B>
{
    /**
     * Null until postConstruct fills it, unless a subclass assigned both class fields beforehand.
     */
    protected Class<B> businessObjectClass;

    protected Class<P> persistenceObjectClass;

    /**
     * Built on first use by getLoadEntitiesByIdHql and then reused for the life of this DAO
     * instance.
     */
    private String HQL_LOAD_ENTITIES_BY_ID;

    /**
     * @inheritDoc
     */
    @Override
    public B save(B domainObject)
    {
        // A non-null id means update; with BasicPersistenceManagerImpl that throws
        // EntityNotFoundException when no row has the id, so a stale id is never turned into an
        // insert.
        P persistenceObject;

        if (domainObject instanceof PersistenceObject)
        {
            persistenceObject = (P) domainObject;
        }
        else
        {
            persistenceObject = ReflectUtils.createInstance(persistenceObjectClass);
            ReflectUtils.fromTo(domainObject, persistenceObject);
        }

        if (domainObject.getId() != null)
            persistenceManager.update(persistenceObject);
        else
            persistenceManager.save(persistenceObject);

        // The id assigned to a separate persistence object goes back to the domain object.
        domainObject.setId(persistenceObject.getId());
        return domainObject;
    }

    /**
     * @inheritDoc
     */
    @Override
    public B find(Long id)
    {
        // A missing row yields null; otherwise the P is cast if it is a BusinessObject or copied
        // into a new B.
        P persistenceObject = persistenceManager.find(persistenceObjectClass, id);
        if (persistenceObject == null)
            return null;

        if (persistenceObject instanceof BusinessObject)
            return (B) persistenceObject;

        B businessObject = ReflectUtils.createInstance(businessObjectClass);
        ReflectUtils.fromTo(persistenceObject, businessObject);

        return businessObject;
    }


    public boolean delete(Long[] id)
    {
        // With BasicPersistenceManagerImpl the count equals the number of ids given, so this
        // returns true for any non-empty array.
        return persistenceManager.delete(persistenceObjectClass, id) != 0;
    }

    /**
     * @inheritDoc
     */
    @Override
    public List<B> find(Long[] id)
    {
        // An empty array returns at once, so no query with an empty IN list runs; a null array
        // throws NullPointerException here.
        if (id.length == 0)
            return Collections.EMPTY_LIST;

        // The map key ID matches the :ID parameter in the HQL, and the array is bound as the id
        // list. Each loaded P is turned into a B as find(Long) does.
        List<B> result = new ArrayList<B>();
        for (Object persistenceObject : persistenceManager.find(getLoadEntitiesByIdHql(), 
                    Collections.singletonMap("ID", (Object)id)))
            result.add(persistenceObject instanceof BusinessObject ? (B) persistenceObject : create((P) persistenceObject));
        return result;
    }

    /**
     * @return The load entities by id HQL query.
     */
    protected String getLoadEntitiesByIdHql()
    {
        if (HQL_LOAD_ENTITIES_BY_ID == null)
        {
            // Uses the entity name rather than the table name because this is HQL.
            HQL_LOAD_ENTITIES_BY_ID = "from " + DaoUtils.getEntityName(persistenceObjectClass) + " where id in (:ID)";
        }

        return HQL_LOAD_ENTITIES_BY_ID; 
    }

    /**
     * @inheritDoc
     */
    public boolean delete(Long id)
    {
        return delete(new Long[] {id});
    }

    /**
     * {@inheritDoc}
     */
    public List<B> findAll()
    {
        List<P> persistenceObjects = persistenceManager.findAll(persistenceObjectClass);
        List<B> result = new ArrayList(persistenceObjects.size());
        // When B and P are the same class the manager's list is returned as is; otherwise each P
        // is copied into a new B through create.
        if (persistenceObjectClass.equals(businessObjectClass))
            return (List<B>)persistenceObjects;

        for (P persistenceObject : persistenceObjects)
        {
            result.add(create(persistenceObject));
        }

        return result;
    }

    /**
     * Executes the query, against the entity table when a plain {@link Query} is given.
     *
     * @param query The query.
     * @param needToOrmFieldNames Whether field names are to be transformed into column names.
     * @return The query result pager.
     */
    public Pager query(@NotNull Query query, boolean needToOrmFieldNames)
    {
        Query executingQuery = query;

        // The exact-class test means only a plain Query is rewritten to target P's table; any
        // Query subclass passes through unchanged and must name its own source.
        if (executingQuery.getClass().equals(Query.class))
        {
            NamedTableSqlQuery namedTableSqlQuery = QueryFactory.createNamedTableSqlQuery(query);
            namedTableSqlQuery.setTableName(DaoUtils.getEntityTableName(persistenceObjectClass));

            executingQuery = namedTableSqlQuery;
        }

        // Rewrites property names to P's column names in the conditions and sorters of the query
        // that will actually run.
        if (needToOrmFieldNames)
        {
            DaoUtils.transformFieldNamesToDbColumnNames(persistenceObjectClass, 
                                                        executingQuery.conditions(), 
                                                        executingQuery.sorters());
        }

        return persistenceManager.query(executingQuery);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Pager query(Query query)
    {
        // A null query becomes an empty Query, which then lists P's table with name mapping on.
        if (query == null)
           query = new Query(); 
        
        return query(query, true);
    }


    private B create(P p)
    {
        B domainObject = ReflectUtils.createInstance(this.businessObjectClass);
        ReflectUtils.fromTo(p, domainObject);

        return domainObject;
    }

    @Nullable
    protected P findPo(Long id)
    {
        return persistenceManager.find(persistenceObjectClass, id);
    }

    /**
     * Keeps classes a subclass set before this runs; otherwise B and P are read from the first and
     * second generic type arguments of the concrete subclass.
     */
    @PostConstruct
    protected void postConstruct()
    {
        if ((this.businessObjectClass != null) && (this.persistenceObjectClass != null))
            return;

        this.businessObjectClass = ReflectUtils.getGenericClassArgumentType(getClass());
        this.persistenceObjectClass = ReflectUtils.getGenericClassArgumentType(getClass(), 1);
    }

    /**
     * Both helpers cast without checks, so the HQL must select objects of type B; findUniqueResult
     * returns null when nothing matches.
     */
    protected List<B> find(String hql, Object... args)
    {
        return persistenceManager.find(hql, args);
    }

    protected B findUniqueResult(String hql, Object... args)
    {
        return (B)persistenceManager.findUniqueResult(hql, args);
    }
}
