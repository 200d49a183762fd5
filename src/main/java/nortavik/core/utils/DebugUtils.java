/*
 * Debug helpers that render an object's state or a map's entries as text and send it to a log4j
 * Logger or standard output. Field-based dumps read declared fields through reflection, while
 * bean-based dumps call JavaBeans getters found by Introspector. The logging dumps of fields and
 * maps check isDebugEnabled first, whereas bean dumps build their string regardless. Reflection
 * errors are caught and reported rather than rethrown.
 */
package nortavik.core.utils;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DebugUtils {

    private static final Logger logger = Logger.getLogger(DebugUtils.class);

    public static void dumpBeanAllFields(Object bean) {
        dumpBeanAllFields(bean, logger);
    }

    /**
     * Reads only fields declared by the runtime class, not inherited ones, and appends entries
     * without separators, e.g. fields a=1 and b=2 give "bean info:a:1b:2".
     */
    public static void dumpBeanAllFields(Object bean, Logger logger) {
        // Returning here skips all reflection and string building when debug output would be
        // discarded anyway.
        if (!logger.isDebugEnabled()) {
            return;
        }

        try {
            StringBuilder builder = new StringBuilder();
            builder.append("bean info:");

            Class beanClass = bean.getClass();

            for (Field field : beanClass.getDeclaredFields()) {
                // Needed to read private fields; any failure lands in the catch below and is
                // logged as an error instead of being thrown.
                field.setAccessible(true);
                builder.append(field.getName());
                builder.append(":");
                builder.append(field.get(bean));
            }

            logger.debug(builder.toString());
        } catch (Exception e) {
            logger.error("An error occur during dumping bean properties.", e);
        }
    }

    public static void dumpMap(Map mapToDump) {
        if (!logger.isDebugEnabled()) {
            return;
        }

        if (mapToDump == null) {
            logger.debug(" * ##### Map Dump -> Null Map ##### * ");
            return;
        }
        Set keySet = mapToDump.keySet();
        StringBuffer sb = new StringBuffer(10);
        // Each entry goes on its own line with its value fetched by key, e.g. key = 'a' value =
        // '1'.
        for (Object key : keySet) {
            sb.append("\nkey = '").append(key).append("' value = '").append(mapToDump.get(key)).append("'");
        }
        // An empty map produces no log line at all, unlike a null map, which logs the Null Map
        // marker.
        if (sb.length() > 0) {
            sb.insert(0, "\n * ##### Map Dump ##### * ");
            logger.debug(sb.toString());
        }
    }

    public static void dumpBeanViaSystemOut(Object bean) {
        System.out.println(buildBeanInfoString(bean));
    }

    /**
     * Uses getters from Introspector, which include inherited properties and getClass; any
     * exception, such as a property with no getter leaving readMethod null, prints a stack trace
     * and yields an empty string.
     */
    private static String buildBeanInfoString(Object bean) {
        try {
            PropertyDescriptor[] propertyDescriptors =
                    Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();

            StringBuilder builder = new StringBuilder();
            builder.append("bean info");

            for (PropertyDescriptor propertyDescriptor : propertyDescriptors) {
                Method readMethod = propertyDescriptor.getReadMethod();

                builder.append(propertyDescriptor.getName());
                builder.append(":");
                builder.append(readMethod.invoke(bean));
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void dumpBean(Object bean) {
        dumpBean(bean, logger);
    }


    /**
     * Unlike dumpBeanAllFields, this builds the full string even when debug logging is off.
     */
    public static void dumpBean(Object bean, Logger logger) {
        String beanInfo = buildBeanInfoString(bean);
        logger.debug(beanInfo);
    }

}
