package nortavik.core.persistence;

import nortavik.core.annotations.NotNull;
import nortavik.core.annotations.Nullable;
import nortavik.core.concept.BusinessObject;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;

import java.util.List;

/**
 * Universal business object dao.
 * @param <B> - The business object type.
 */
public interface BusinessObjectDao<B extends BusinessObject> extends DataAccessObject
{
    /**
     * Inserts when the id is null, otherwise updates the existing row.
     */
    @NotNull
    public B save(B domainObject);

    @Nullable
    public B find(Long id);

    @NotNull
    public List<B> find(Long[] ids);

    /**
     * Returns false when nothing was submitted for deletion.
     */
    public boolean delete(Long[] ids);

    public boolean delete(Long id);

    @NotNull
    public List<B> findAll();

    /**
     * A query method using named sql query method to execute the query.
     * @param query The query;
     * @return The query result pager.
     */
    public Pager query(Query query);
}
