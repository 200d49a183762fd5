package nortavik.core.persistence.impl;

import nortavik.core.concept.BusinessObject;
import nortavik.core.concept.PersistenceObject;
import nortavik.core.utils.ReflectUtils;

import javax.annotation.PostConstruct;

/**
 * Base business object dao implementation for those business objects, which is also 
 * used as the persistence object. 
 * @param <B> - The business object type.
 */
public class BaseBoDao<B extends BusinessObject & PersistenceObject> extends BaseBoPoDao<B, B>
{
    /**
     * Both classes come from the single type argument, because the business object is its own
     * persistence object. Classes set before this callback are kept.
     */
    @PostConstruct
    @Override
    protected void postConstruct()
    {
        if ((this.businessObjectClass != null) && (this.persistenceObjectClass != null))
            return;

        this.businessObjectClass = ReflectUtils.getGenericClassArgumentType(getClass());
        this.persistenceObjectClass = businessObjectClass;
    }
}
