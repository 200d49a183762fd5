/*
 * Runs a query and returns its result as a Pager.
 */
package nortavik.core.persistence.impl.queryexecutor;

import nortavik.core.query.Pager;
import nortavik.core.query.Query;

public interface QueryExecutor {
    Pager execute(Query query);
}
