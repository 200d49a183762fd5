/*
 * Struts CRUD controller for one view object type using ModelDriven and Preparable. prepare loads
 * the model by its id or creates an empty one; list, view, setup, save and delete then act on it
 * and answer with the result names declared here. execute falls back to listing every record.
 */
package nortavik.core.web.legacy;

import com.opensymphony.xwork2.ModelDriven;
import com.opensymphony.xwork2.Preparable;

import nortavik.core.concept.ViewObject;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;
import nortavik.core.query.QueryFactory;
import nortavik.core.service.BaseServiceFacade;
import nortavik.core.utils.ReflectUtils;
import nortavik.core.web.BaseController;

/**
 * base controller that can speak to service time machine
 */
public abstract class BaseLegacyController<SF extends BaseServiceFacade<V>, V extends ViewObject> 
        extends BaseController<SF, V> implements ModelDriven<V>, Preparable {

    /**
     * save and delete answer REDIRECT_LIST, list answers LIST, setup answers INPUT and view
     * answers VIEW.
     */
    protected final static String LIST = "list";
    protected final static String REDIRECT_LIST = "redirectList";
    protected final static String INPUT = "input";
    protected final static String VIEW = "view";
    protected final static String QUERY = "query";

    protected V[] items;
    protected V model;

    public V[] getItems() {
        return items;
    }

    public void setItems(V[] items) {
        this.items = items;
    }

    @Override
    public V getModel() {
        return model;
    }

    public String execute() {
        return list();
    }

    /**
     * After prepare the model is never null: a model with an id is reloaded from the facade, and
     * anything else becomes a fresh V created from viewObjectClass.
     */
    public void prepare() {
        if (model != null && model.getId() != null) {
            model = serviceFacade.find(model.getId());
        } else {
            model = ReflectUtils.createInstance(viewObjectClass);
        }
    }

    public String delete() {
        serviceFacade.doDelete(model.getId());
        return REDIRECT_LIST;
    }

    public String list() {
        items = serviceFacade.findAll();
        return LIST;
    }

    public String view() {
        setup();
        return VIEW;
    }

    public String setup() {
        if (model != null && model.getId() != null) {
            model = serviceFacade.find(model.getId());
        }
        return INPUT;
    }

    /**
     * A rejected form goes back to INPUT without saving; postProcessModel runs only after
     * validation passes and before doSave.
     */
    public String save() {
        if (validateForm()) {
            postProcessModel();
            serviceFacade.doSave(model);
            return REDIRECT_LIST;
        } else {
            return INPUT;
        }
    }
    
    protected Pager query(Query query) {
        return serviceFacade.query(query);
    }
    
    /**
     * Gives subclasses an SQL query from QueryFactory to pass to query.
     */
    protected Query createQuery() {
        return QueryFactory.createSqlQuery();
    }


    protected boolean validateForm() {
        return true;
    }

    protected void postProcessModel() {
    }
}
