/*
 * Runs one paged HQL query in two passes within a session. A count query built from the same
 * HqlQuery fixes the total row count and total pages. The real query is then rerun with the same
 * parameters, an offset and, when paging applies, a row limit. Found entities are added to the
 * PageQueryResult, which also carries the page number and page size.
 */
package nortavik.core.persistence.impl.hibernate;

import nortavik.core.concept.PersistenceObject;
import nortavik.core.internal.components.Assert;
import nortavik.core.persistence.impl.queryexecutor.QueryExecutorUtils;
import nortavik.core.query.HqlQuery;
import nortavik.core.query.PageQueryResult;

import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

class HqlQueryCallback implements HibernateCallback<PageQueryResult> {
        private HqlQuery hqlQuery;

        HqlQueryCallback(HqlQuery hqlQuery) {
                this.hqlQuery = hqlQuery;
        }

        public PageQueryResult doInHibernate(Session session) throws HibernateException, SQLException {

                String queryString = getQueryString();
                Assert.notNull(queryString, "null query string encountered.");
                // The check lowercases and trims first, so "  FROM User u" passes, but a query
                // beginning with select is rejected.
                Assert.is(queryString.toLowerCase().trim().startsWith("from"), "query string must start with 'from'");

                Query query = session.createQuery(getCountAllHql());
                applyParameter(query);

                // Going through String accepts whatever numeric type the count query returns, e.g.
                // a Long 42 becomes 42; a count above Integer.MAX_VALUE makes parseInt throw
                // NumberFormatException.
                int count = Integer.parseInt(String.valueOf(query.uniqueResult()));
                PageQueryResult result = new PageQueryResult()
                                .totalCount(count)
                                .totalPage(QueryExecutorUtils.INSTANCE.calculatePageNumber(count, hqlQuery))
                                .rowsPerPage(hqlQuery.rowsPerPage());

                // With no rows the data query is skipped and the page number is 0.
                if (count <= 0) return result.pageNumber(0);

                int firstResultPosition = QueryExecutorUtils.INSTANCE.calculateFirstResult(count, hqlQuery);
                result.pageNumber(QueryExecutorUtils.INSTANCE.calculatePageNumber(firstResultPosition, hqlQuery));

                query = session.createQuery(getQueryString());
                applyParameter(query);

                // The position is treated as 1-based while Hibernate's setFirstResult is 0-based,
                // so position 21 becomes offset 20.
                query.setFirstResult(firstResultPosition - 1);

                // A page size of -1, or a query that needs no paging, leaves the row count
                // unlimited, so every row from the offset on is returned.
                if (hqlQuery.rowsPerPage() != -1 && hqlQuery.needPaging()) {
                        query.setMaxResults(hqlQuery.rowsPerPage());
                }
                for (Object o : query.list()) {
                        result.add((PersistenceObject) o);
                }
                return result;
        }

        private String getCountAllHql() {
                return QueryExecutorUtils.INSTANCE.getCountAllSql(hqlQuery);
        }

        private void applyParameter(final Query query) {
                QueryExecutorUtils.INSTANCE.applyParameter(new QueryExecutorUtils.ParameterAware() {

                        public void setParameter(String name, Object arguments) {
                                query.setParameter(name, arguments);
                        }

                        public void setParameterList(String name, Object[] arguments) {
                                query.setParameterList(name, arguments);
                        }
                }, hqlQuery);
        }

        public String getQueryString() {
                return QueryExecutorUtils.INSTANCE.getQueryString(hqlQuery);
        }

}
