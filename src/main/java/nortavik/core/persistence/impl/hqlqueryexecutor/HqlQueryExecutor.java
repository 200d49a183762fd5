/*
 * Declares the HQL entry point that returns a page of persistence objects.
 */
package nortavik.core.persistence.impl.hqlqueryexecutor;

import nortavik.core.query.PageQueryResult;
import nortavik.core.query.Query;

public interface HqlQueryExecutor {

        PageQueryResult executeHql(Query query);

}
