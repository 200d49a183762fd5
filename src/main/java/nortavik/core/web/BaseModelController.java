/*
 * Combines list, view, save and delete for one view object type over a BaseServiceFacade. query
 * fills a page of items and clears model. view and setup reload model by its id. save runs the
 * overridable validateForm and postProcessModel hooks before doSave.
 */
package nortavik.core.web;

import nortavik.core.concept.ViewObject;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;
import nortavik.core.service.BaseServiceFacade;

public class BaseModelController<SF extends BaseServiceFacade<V>, V extends ViewObject> extends BaseController<SF, V> {

    protected V model;
    protected V[] items;
    protected Query query;
    protected Pager<V> pager;
    
    private String identifier;
    
    public String getIdentifier() {
        return identifier;
    }
    
    public V[] getItems() {
        return items;
    }
    
    public V getModel() {
        return model;
    }

    public void setModel(V model) {
        this.model = model;
    }
    
    public Pager<V> getPager() {
        return pager;
    }

    public void setQuery(Query query) {
        this.query = query;
    }
    
    public String delete() {
        serviceFacade.doDelete(model.getId());
        return SUCCESS;
    }
    
    public String query() {
        pager = serviceFacade.query(query);
        this.items = pager.getItems(viewObjectClass);
        this.identifier = "id";
        // Clearing model means the list result carries no model, even if one was bound earlier in
        // the request.
        this.model = null;
        return SUCCESS;
    }
    
    /**
     * Returns SUCCESS even when validateForm rejects the model, in which case nothing is saved.
     */
    public String save() {
        if (validateForm()) {
            postProcessModel();
            serviceFacade.doSave(model);
        }
        return SUCCESS;
    }
    
    protected boolean validateForm() {
        return true;
    }
    
    protected void postProcessModel() {
    }
    
    public String view() {
        setup();
        return SUCCESS;
    }
    
    /**
     * A null model, or one without an id, is left as bound, which covers entering a new record.
     */
    public void setup() {
        if (model != null && model.getId() != null) {
            model = serviceFacade.find(model.getId());
        }
    }

}
