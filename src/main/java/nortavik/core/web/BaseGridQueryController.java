/*
 * Runs a paged query through the facade and exposes the page both as the pager and as an array of
 * V, naming "id" as the row key field.
 */
package nortavik.core.web;

import nortavik.core.concept.ViewObject;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;
import nortavik.core.service.QueriableServiceFacade;

public class BaseGridQueryController<SF extends QueriableServiceFacade, V extends ViewObject> 
        extends BaseController<SF, V> {
    
    protected Pager<V> pager;
    protected Query query;
    
    protected V[] items;
    private String identifier;
    
    public String getIdentifier() {
        return identifier;
    }
    
    public V[] getItems() {
        return items;
    }
    
    /**
     * @return the pager
     */
    public Pager<V> getPager() {
        return pager;
    }


    public void setQuery(Query query) {
        this.query = query;
    }
    
    /**
     * Creates the Query on first read, so request binding of nested query properties has an object
     * to fill.
     */
    public Query getQuery() {
        if (query == null) {
            this.query = new Query();
        }
        return query;
    }
    
    public String query() {
        pager = serviceFacade.query(query);
        // viewObjectClass is set by BaseController's post-construct hook and decides the element
        // type of items.
        this.items = pager.getItems(viewObjectClass);
        this.identifier = "id";
        return SUCCESS;
    } 

}
