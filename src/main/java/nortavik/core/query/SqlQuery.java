/*
 * Holds a hand-written SQL string as the query string, alongside the inherited paging, conditions
 * and sorters.
 */
package nortavik.core.query;

/**
  * A Query that carries a sql-statement as its query string.
  */
public class SqlQuery extends Query {

    private String sql;

    SqlQuery() {
    }

    SqlQuery(Query query) {
        // A page number or row count of zero is skipped, which keeps the defaults; conditions()
        // never returns null, so the conditions are always copied into a new set.
        pageNumber(query.pageNumber())
                .rowsPerPage(query.rowsPerPage())
                .conditions(query.conditions())
                .needPaging(query.needPaging());
        for (Sorter sorter : query.sorters()) {
            sorter(sorter);
        }
    }

    @Override
    public String toString() {
        return "SqlQuery{sql='" + queryString() + "'}";
    }

    public String queryString() {
        return sql;
    }

    public Query sql(String sql) {
        this.sql = sql;
        return this;
    }
}
