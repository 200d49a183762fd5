package nortavik.core.utils;

import nortavik.core.annotations.Nullable;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.util.ClassUtils;
import org.springframework.util.ReflectionUtils;

/**
 * Reflection helpers; failures come back as runtime exceptions.
 */
public class ReflectUtils {

    public static <T> T createInstance(Class<T> clz) {
        return BeanUtils.instantiateClass(clz);
    }

    /**
     * Copies every instance field of the source, subclass and superclasses alike, into the target
     * field of the same name, wherever that field's type takes the value. Static and final fields
     * are left alone.
     */
    public static void fromTo(Object source, Object target) {
        for (Class c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field targetField : c.getDeclaredFields()) {
                int modifiers = targetField.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || targetField.isSynthetic()) {
                    continue;
                }
                Field sourceField = ReflectionUtils.findField(source.getClass(), targetField.getName());
                if (sourceField == null || Modifier.isStatic(sourceField.getModifiers())) {
                    continue;
                }
                Object value = get(sourceField, source);
                if (ClassUtils.isAssignableValue(targetField.getType(), value)) {
                    ReflectionUtils.makeAccessible(targetField);
                    ReflectionUtils.setField(targetField, target, value);
                }
            }
        }
    }

    @Nullable
    public static Class getGenericClassArgumentType(Class clz) {
        return getGenericClassArgumentType(clz, 0);
    }

    /**
     * The type argument at index of the nearest parameterized superclass, e.g. String for
     * A extends B&lt;String&gt;; null when there is none or it is not a class.
     */
    @Nullable
    public static Class getGenericClassArgumentType(Class clz, int index) {
        for (Class c = clz; c != null; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[index];
                if (argument instanceof ParameterizedType) {
                    argument = ((ParameterizedType) argument).getRawType();
                }
                return argument instanceof Class ? (Class) argument : null;
            }
        }
        return null;
    }

    public static PropertyDescriptor[] getClassPropertyDescriptors(Class clz) {
        return BeanUtils.getPropertyDescriptors(clz);
    }

    /**
     * The properties whose type is assignable to the given type.
     */
    public static PropertyDescriptor[] getClassPropertyDescriptors(Class clz, Class type) {
        List<PropertyDescriptor> result = new ArrayList<PropertyDescriptor>();
        for (PropertyDescriptor descriptor : getClassPropertyDescriptors(clz)) {
            Class propertyType = descriptor.getPropertyType();
            if (propertyType != null && type.isAssignableFrom(propertyType)) {
                result.add(descriptor);
            }
        }
        return result.toArray(new PropertyDescriptor[result.size()]);
    }

    /**
     * One slot per name, matched ignoring case; null where the class has no such property.
     */
    public static PropertyDescriptor[] getClassPropertyDescriptors(Class clz, String[] names) {
        PropertyDescriptor[] descriptors = getClassPropertyDescriptors(clz);
        PropertyDescriptor[] result = new PropertyDescriptor[names.length];
        for (int i = 0; i < names.length; i++) {
            for (PropertyDescriptor descriptor : descriptors) {
                if (descriptor.getName().equalsIgnoreCase(names[i])) {
                    result[i] = descriptor;
                }
            }
        }
        return result;
    }

    public static String[] getBeanPropertyNames(Class clz) {
        PropertyDescriptor[] descriptors = getClassPropertyDescriptors(clz);
        String[] names = new String[descriptors.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = descriptors[i].getName();
        }
        return names;
    }

    public static Object invoke(Method method, Object target, Object... args) {
        return ReflectionUtils.invokeMethod(method, target, args);
    }

    public static Object get(Field field, Object target) {
        ReflectionUtils.makeAccessible(field);
        return ReflectionUtils.getField(field, target);
    }

    public static Object[] createArray(Class componentType, int length) {
        return (Object[]) Array.newInstance(componentType, length);
    }

    /**
     * Returns null for a name that no class answers to.
     */
    @Nullable
    public static Class forName(String className) {
        try {
            return ClassUtils.forName(className, ClassUtils.getDefaultClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }
}
