/*
 * Rewrites a query to return only rows firstIndex through lastIndex.
 */
package nortavik.core.persistence.impl.jdbc;

public interface SqlDialect {
    String addPagedSql(String querySql, int firstIndex, int lastIndex);
}
