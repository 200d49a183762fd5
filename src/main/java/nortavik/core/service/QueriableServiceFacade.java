package nortavik.core.service;

import nortavik.core.query.Pager;
import nortavik.core.query.Query;

/**
 * Adds paged querying to the ServiceFacade marker interface.
 */
public interface QueriableServiceFacade extends ServiceFacade {

    /**
     * query the service.
     *
     * @param query the data query.
     * @return the pager.
     */
    Pager query(Query query);
}
