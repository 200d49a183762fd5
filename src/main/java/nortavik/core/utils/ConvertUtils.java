/*
 * Static shortcut that hands a value and a target type to ConverterBean, whose result may be null.
 */
package nortavik.core.utils;

import nortavik.core.annotations.Nullable;
import nortavik.core.internal.components.converter.ConverterBean;

/**
 * wrap converterBean utils.
 */
public class ConvertUtils {

    @Nullable
    public static <V> V convert(Object original, Class<V> targetType) {
        return ConverterBean.getInstance().convert(original, targetType);
    }

}
