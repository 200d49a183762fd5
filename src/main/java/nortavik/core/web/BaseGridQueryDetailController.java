/*
 * Turns a bound item that holds only an id into the full view object the facade finds for that id,
 * for a detail view.
 */
package nortavik.core.web;

import nortavik.core.concept.ViewObject;
import nortavik.core.service.BaseServiceFacade;

public class BaseGridQueryDetailController <SF extends BaseServiceFacade<V>, V extends ViewObject> 
        extends BaseController<SF, V> {
    protected V item;
    
    public V getItem() {
        return item;
    }

    public void setItem(V item) {
        this.item = item;
    }

    public String query() {
        item = serviceFacade.find(item.getId());
        return SUCCESS;
    }
}
