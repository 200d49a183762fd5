/*
 * Adds business-object reads to BaseServiceFacadeSupport; each method forwards straight to the
 * inherited dao and returns business objects without converting them to view objects.
 */
package nortavik.core.service.impl;

import nortavik.core.concept.BusinessObject;
import nortavik.core.concept.ViewObject;
import nortavik.core.persistence.BusinessObjectDao;
import nortavik.core.service.BaseService;

import java.util.List;

public class BaseServiceSupport<D extends BusinessObjectDao<B>, V extends ViewObject, B extends BusinessObject> extends BaseServiceFacadeSupport<D, V, B> implements BaseService<B> {

    public B findBo(Long id) {
        return dao.find(id);
    }

    public List<B> findBos(Long[] ids) {
        return dao.find(ids);
    }

    public List<B> findAllBo() {
        return dao.findAll();
    }
}
