/*
 * Once a subclass is constructed, resolves the concrete view object class from its generic
 * declaration, so subclasses can create or convert to V without passing a Class around.
 */
package nortavik.core.web;

import nortavik.core.concept.ViewObject;
import nortavik.core.service.ServiceFacade;
import nortavik.core.utils.ReflectUtils;

import javax.annotation.PostConstruct;

public abstract class BaseController<SF extends ServiceFacade, V extends ViewObject> 
        extends BaseServiceFacadeController<SF> {
    
    protected Class<V> viewObjectClass;

    @SuppressWarnings("unchecked")
    @PostConstruct
    private void postConstruct() {
        // Index 1 selects V, the second argument of BaseController<SF, V>.
        this.viewObjectClass = (Class<V>) ReflectUtils.getGenericClassArgumentType(this.getClass(), 1);
    }
    
    protected V createEmptyVo() {
        return ReflectUtils.createInstance(this.viewObjectClass);
    }

}
