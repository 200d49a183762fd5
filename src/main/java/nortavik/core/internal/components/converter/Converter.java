package nortavik.core.internal.components.converter;

import nortavik.core.annotations.Nullable;
import nortavik.core.utils.ReflectUtils;

import org.apache.log4j.Logger;

/**
 * Basic converter
 * @param <V> target type
 */
abstract class Converter<V> {
    protected final Logger logger = Logger.getLogger(getClass());

    /**
     * Convert.not only value type convert, could also convert into null
     * @param original the input value
     * @return value or null
     */
    final V convert(Object original) {
        // Get real java type
        Class targetClass = ReflectUtils.getGenericClassArgumentType(getClass());
        logger.debug("targetClass is " + targetClass);
        // Already an instance of the target type, return it as is
        if (targetClass.isInstance(original)) {
            // Inputs already of the target type skip doConvert, so subclasses never see them.
            return (V) original;
        }
        // Doing conversion
        V result = doConvert(original);
        // Tolerate null return
        if (result == null && logger.isInfoEnabled()) {
            // original is dereferenced here, so it must be non-null; ConverterBean returns early
            // on null before reaching this.
            String msg = original.getClass().getName() + " to " + targetClass.getName() + " conversion is not supported yet, returning null instead.";
            logger.info(msg);
        }
        return result;
    }

    /**
     * Do conversion
     * @param original the input object
     * @return target type or null
     */
    @Nullable
    abstract V doConvert(Object original);
}
