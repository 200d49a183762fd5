/*
 * Builds a map from database column names, taken from JPA @Column and @JoinColumn annotations, to
 * the Java names that carry them. Field annotations across the whole class hierarchy are read
 * first. Only when none of them yields a named column does it fall back to annotated getters of
 * the given class, found through ReflectUtils property descriptors.
 */
package nortavik.core.utils;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.JoinColumn;

import org.springframework.util.StringUtils;

public class MetaUtils {

    public static Map<String, String> columnMapping(Class poClass) {
        Class tempClass = poClass;
        Map<String, String> result = columnMappingFieldImpl(tempClass);
        // Walks up to and including Object; e.g. for B extends A, fields of B, then A, then Object
        // are merged, and a superclass mapping for the same column name overwrites the subclass
        // one.
        while (!Object.class.equals(tempClass)) {
            tempClass = tempClass.getSuperclass();
            result.putAll(columnMappingFieldImpl(tempClass));
        }

        // No mapped field means the columns are annotated on the getters.
        if (!result.isEmpty()) {
            return result;
        } else {
            return columnMappingPropertyImpl(poClass);
        }
    }

    private static Map<String, String> columnMappingFieldImpl(Class poClass) {
        Field[] fields = poClass.getDeclaredFields();
        Map<String, String> mappings = new HashMap<String, String>();

        for (Field field : fields) {
            field.setAccessible(true);
            if (field.isAnnotationPresent(Column.class)) {
                Column column = field.getAnnotation(Column.class);
                if (StringUtils.hasText(column.name())) {
                    mappings.put(column.name(), field.getName());
                }
            } else if (field.isAnnotationPresent(JoinColumn.class)) {
                JoinColumn joinColumn = field.getAnnotation(JoinColumn.class);
                if (StringUtils.hasText(joinColumn.name())) {
                    mappings.put(joinColumn.name(), field.getName());
                }
            }
        }

        return mappings;
    }

    private static Map<String, String> columnMappingPropertyImpl(Class poClass) {
        PropertyDescriptor[] descriptors = ReflectUtils.getClassPropertyDescriptors(poClass);
        Map<String, String> mappings = new HashMap<String, String>();

        for (PropertyDescriptor descriptor : descriptors) {
            Method readMethod = descriptor.getReadMethod();
            if (readMethod == null) {
                mappings.put(descriptor.getName(), descriptor.getName());
            } else if (readMethod.isAnnotationPresent(Column.class)) {
                Column column = readMethod.getAnnotation(Column.class);
                if (StringUtils.hasText(column.name())) {
                    mappings.put(column.name(), descriptor.getName());
                }
            }
        }

        return mappings;
    }

}
