/*
 * Runs one paged native SQL query in two passes. A count query sets the totals on a Pager, then
 * the data query is rerun with the same parameters, an offset and an optional row limit. Each row
 * comes back as a map from upper-cased column alias to value. Rows are copied into the Pager in
 * the column order taken from the first row.
 */
package nortavik.core.persistence.impl.hibernate;

import nortavik.core.persistence.impl.queryexecutor.QueryExecutorUtils;
import nortavik.core.query.Pager;
import nortavik.core.query.SqlQuery;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

class SqlQueryCallback implements HibernateCallback<Pager> {

        private SqlQuery sqlQuery;

        SqlQueryCallback(SqlQuery query) {
                this.sqlQuery = query;
        }

        /**
         * Adapts the SQLQuery to QueryExecutorUtils.ParameterAware, so the shared parameter logic
         * binds the count query and the data query the same way.
         */
        private void applyParameter(final SQLQuery query) {
                QueryExecutorUtils.INSTANCE.applyParameter(new QueryExecutorUtils.ParameterAware() {
                        public void setParameter(String name, Object arguments) {
                                query.setParameter(name, arguments);
                        }

                        public void setParameterList(String name, Object[] arguments) {
                                query.setParameterList(name, arguments);
                        }
                }, sqlQuery);
        }

        public Pager doInHibernate(Session session) throws HibernateException, SQLException {
                SQLQuery query = session.createSQLQuery(QueryExecutorUtils.INSTANCE.getCountAllSql(sqlQuery));
                applyParameter(query);

                int count = Integer.parseInt(String.valueOf(query.uniqueResult()));
                Pager pager = Pager.create()
                                .totalCount(count)
                                .totalPage(QueryExecutorUtils.INSTANCE.calculatePageNumber(count, sqlQuery))
                                .rowsPerPage(sqlQuery.rowsPerPage());

                // With no rows the data query is skipped and the page number is 1.
                if (count <= 0) return pager.pageNumber(1);

                int firstResultPosition = QueryExecutorUtils.INSTANCE.calculateFirstResult(count, sqlQuery);
                pager.pageNumber(QueryExecutorUtils.INSTANCE.calculatePageNumber(firstResultPosition, sqlQuery));

                query = session.createSQLQuery(QueryExecutorUtils.INSTANCE.getQueryString(sqlQuery));
                applyParameter(query);

                // The offset subtracts 1 from a 1-based position, e.g. 11 becomes 10; the
                // transformer turns each row into a map keyed by upper-cased alias.
                query.setFirstResult(firstResultPosition - 1).setResultTransformer(SqlResultSetToMapTransformer.INSTANCE);
                if (sqlQuery.rowsPerPage() != -1 && sqlQuery.needPaging()) {
                        query.setMaxResults(sqlQuery.rowsPerPage());
                }

                List<Map> result = query.list();
                boolean isFirst = true;
                String[] columnHeadings = null;
                for (Map map : result) {
                        if (isFirst) {

                                // Headings come from the first row only and are reused for every
                                // later row; on an empty list no headings are set and the Pager
                                // holds only the totals.
                                columnHeadings = QueryExecutorUtils.INSTANCE.initColumnHeadings(pager, map);
                                isFirst = false;
                        }
                        pager.newRow();
                        for (String heading : columnHeadings) {
                                // Values follow heading order, so each row's cells line up with
                                // the headings; a key missing from a row adds null.
                                pager.add(map.get(heading));
                        }
                }
                return pager;
        }
}
