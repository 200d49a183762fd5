/*
 * Query whose text is a caller-supplied HQL string. The copy constructor carries over paging,
 * conditions, the paging flag and each sorter from another Query.
 */
package nortavik.core.query;

public class HqlQuery extends Query {
    private String hql;

    HqlQuery() {
    }

    HqlQuery(Query query) {
        this.pageNumber(query.pageNumber()).rowsPerPage(query.rowsPerPage()).conditions(query.conditions()).
                needPaging(query.needPaging());
        for (Sorter sorter : query.sorters()) {
            this.sorter(sorter);
        }
    }

    public String toString() {
        return "HqlQuery{" +
                "hql='" + queryString() + '\'' +
                '}';
    }

    /**
     * Returns null until hql() is called. Subclasses override this to build the text, and toString
     * reports the override.
     */
    public String queryString() {
        return hql;
    }

    public Query hql(String hql) {
        this.hql = hql;
        return this;
    }
}
