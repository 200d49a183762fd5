/*
 * Runs a facade query method chosen by name at request time and turns the resulting pager into an
 * array of maps, with optional key mappings. query takes three steps in order: make sure a Query
 * exists, call the named method on the facade by reflection, then convert the pager and set "id"
 * as the row key.
 */
package nortavik.core.web.struts2;

import nortavik.core.exceptions.ApplicationException;
import nortavik.core.exceptions.ProgrammingError;
import nortavik.core.internal.components.Assert;
import nortavik.core.query.Pager;
import nortavik.core.query.Query;
import nortavik.core.service.ServiceFacade;
import nortavik.core.web.BaseServiceFacadeController;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

import org.springframework.util.StringUtils;

public class DynamicGridQueryController<SF extends ServiceFacade> 
        extends BaseServiceFacadeController<SF> {
    
    protected Pager pager;
    protected Query query;
    
    private Map[] items;
    private String identifier;
    /**
     * Passed to pager.getItems; handleResult substitutes an empty map when this is null.
     */
    private Map<String, String> mappings;
    private String queryMethod;
    
    public String getIdentifier() {
        return identifier;
    }
    
    public Map[] getItems() {
        return items;
    }
    
    /**
     * @return the pager
     */
    public Pager getPager() {
        return pager;
    }
    
    public Query getQuery() {
        if (query == null) {
            this.query = new Query();
        }
        return query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }
    
    public void setMappings(Map<String, String> mappings) {
        this.mappings = mappings;
    }

    public void setQueryMethod(String queryMethod) {
        this.queryMethod = queryMethod;
    }
    
    public String query() {
        ensureNotNullQuery();
        
        executeQueryMethod();
        
        handleResult();
        
        return SUCCESS;
    } 

    private void ensureNotNullQuery() {
        if (query == null) {
            this.query = new Query();
        }
    }

    private void executeQueryMethod() {
        // A blank or missing name defaults to query and is stored back, so the field reads query
        // afterwards.
        if (!StringUtils.hasText(this.queryMethod)) {
            this.queryMethod = "query";
        }
        Method queryMethod = findQueryMethod();
        pager = invoke(queryMethod);
    }
    
    private Method findQueryMethod() {
        try {
            // getMethod finds only public methods, inherited ones included, that take exactly one
            // Query parameter. The return type must be Pager itself, because equals rejects
            // subclasses. Example: queryMethod findActive needs a public Pager findActive(Query)
            // on the facade's runtime class.
            Method method = serviceFacade.getClass().getMethod(queryMethod, Query.class);
            Assert.is(method.getReturnType().equals(Pager.class), 
                    "queryMethod:" + queryMethod + " MUST return nortavik.core.query.Pager instances.");
            return method;
        } catch (NoSuchMethodException e) {
            throw new ProgrammingError("unable to locate " + queryMethod + " of " + serviceFacade.getClass(), e);
        } 
    }
    
    private Pager invoke(Method queryMethod) {
        try {
            // Any failure becomes an ApplicationException, including an exception thrown inside
            // the facade method, which arrives wrapped in an InvocationTargetException.
            return (Pager) queryMethod.invoke(serviceFacade, query);
        } catch (Exception e) {
            throw new ApplicationException(e);
        }
    }

    private void handleResult() {
        if (mappings != null) {
            this.items = pager.getItems(mappings);
        } else {
            this.items = pager.getItems(Collections.<String,String>emptyMap());
        }
        this.identifier = "id";
    }

}
