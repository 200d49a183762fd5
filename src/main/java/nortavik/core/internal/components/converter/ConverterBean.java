/*
 * Singleton registry that picks a converter by the exact target class asked for and runs it. A
 * null input or an unregistered target class gives null without any converter running. Primitive
 * classes share the converter of their wrapper class, so int.class and Integer.class convert
 * alike.
 */
package nortavik.core.internal.components.converter;

import nortavik.core.annotations.Nullable;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConverterBean {
    private static final ConverterBean bean = new ConverterBean();
    private static final Logger logger = Logger.getLogger(ConverterBean.class);

    /**
     * Filled once by the anonymous subclass's initializer. Keys are compared as exact Class
     * objects, so a subclass or interface target that is not listed finds no converter.
     */
    @SuppressWarnings("unchecked")
    private final Map<Class, Converter> converters = new HashMap<Class, Converter>() {
        {
            put(Boolean.class, BooleanConverter.INSTANCE);
            put(Calendar.class, CalendarConverter.INSTANCE);
            put(Date.class, DateConverter.INSTANCE);
            put(Double.class, DoubleConverter.INSTANCE);
            put(Integer.class, IntegerConverter.INSTANCE);
            put(Long.class, LongConverter.INSTANCE);
            put(String.class, StringConverter.INSTANCE);
            put(String[].class, StringArrayConverter.INSTANCE);
            put(boolean.class, BooleanConverter.INSTANCE);
            put(double.class, DoubleConverter.INSTANCE);
            put(int.class, IntegerConverter.INSTANCE);
            put(long.class, LongConverter.INSTANCE);
        }
    };

    public static ConverterBean getInstance() {
        return bean;
    }

    private ConverterBean() {
    }

    @Nullable
    public <V> V convert(Object original, Class<V> targetType) {
        // This check comes first because Converter.convert calls getClass on the input when it
        // logs a null result.
        if (original == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        Converter<V> converter = (Converter<V>) converters.get(targetType);
        if (converter == null) {
            return null;
        }
        // For int.class the converter's own target is Integer, so an Integer input is handed back
        // unchanged, with no conversion.
        return converter.convert(original);
    }
}
