package nortavik.core.service;

import nortavik.core.concept.BusinessObject;

import java.util.List;

/**
 * Business-object access; BaseServiceSupport returns bos straight from the dao, without converting
 * them to view objects.
 */
public interface BaseService<B extends BusinessObject> {

    /* find one Business Object by id  */
    B findBo(Long id);

    /* find Business Objects by array of Ids */
    List<B> findBos(Long[] ids);

    /* find all Business Object */
    List<B> findAllBo();

}
