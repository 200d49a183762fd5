package nortavik.core.utils;

import nortavik.core.internal.components.generic.GenericUtilBean;

import java.lang.reflect.Type;
import java.util.Map;

public class GenericUtils {

    /**
     * This delegates to the GenericUtilBean instance, which is fetched on each call.
     */
    public static Map<Type, Class> getGenericDescription(Class clz) {
        return GenericUtilBean.getInstance().getGenericDescription(clz);
    }

}
