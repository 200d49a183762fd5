/*
 * Runs queries through a Spring HibernateTemplate, with one entry point per query type. executeHql
 * takes an HqlQuery and returns a PageQueryResult of persistence objects through HqlQueryCallback.
 * execute takes an SqlQuery and returns a Pager of rows through SqlQueryCallback. A query of any
 * other type throws UnsupportedOperationException naming its class.
 */
package nortavik.core.persistence.impl.hibernate;

import nortavik.core.persistence.impl.hqlqueryexecutor.HqlQueryExecutor;
import nortavik.core.persistence.impl.queryexecutor.QueryExecutor;
import nortavik.core.persistence.impl.spring3.HibernateTemplateAware;
import nortavik.core.query.HqlQuery;
import nortavik.core.query.PageQueryResult;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;
import nortavik.core.query.SqlQuery;

import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

public class HibernateQueryExecutor implements QueryExecutor, HqlQueryExecutor, HibernateTemplateAware {

        /**
         * Must be set through setHibernateTemplate before either execute method runs; otherwise
         * the call fails with a NullPointerException.
         */
        private HibernateTemplate hibernateTemplate;

        public void setHibernateTemplate(HibernateTemplate hibernateTemplate) {
                this.hibernateTemplate = hibernateTemplate;
        }

        /**
         * Reports whether setHibernateTemplate has been given a non-null template, letting callers
         * check injection before use.
         */
        public boolean hibernateTemplateInjected() {
                return hibernateTemplate != null;
        }

        public PageQueryResult executeHql(Query query) {
                if (query instanceof HqlQuery) {
                        HqlQuery hqlQuery = (HqlQuery) query;
                        HqlQueryCallback hqlQueryCallback = new HqlQueryCallback(hqlQuery);
                        // The template runs the callback with a Hibernate session and returns
                        // whatever the callback returns.
                        return hibernateTemplate.execute(hqlQueryCallback);
                } else {
                        throw new UnsupportedOperationException("query of class:" + query.getClass() + " is not supported yet!");
                }
        }

        public Pager execute(Query query) {
                if (query instanceof SqlQuery) {
                        SqlQuery sqlQuery = (SqlQuery) query;
                        HibernateCallback<Pager> sqlQueryCallback = new SqlQueryCallback(sqlQuery);
                        return hibernateTemplate.execute(sqlQueryCallback);
                } else {
                        throw new UnsupportedOperationException("query of class:" + query.getClass() + " is not supported yet!");
                }
        }
}
