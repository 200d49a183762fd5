/*
 * Resolves generic type facts by reflection. getGenericDescription walks up a class's superclass
 * chain to the nearest parameterized superclass and maps that superclass's declared type variables
 * to the classes bound to them. getGenericActualType turns a Type into a Class, accepting plain
 * classes and generic array types and throwing ApplicationException for every other kind.
 */
package nortavik.core.internal.components.generic;

import nortavik.core.exceptions.ApplicationException;
import nortavik.core.internal.components.Assert;
import nortavik.core.utils.ReflectUtils;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Used to resolve java generic parameter type
 */
public class GenericUtilBean {
    /**
     * Shared instance returned by getInstance; the constructor is package-private, so code in this
     * package can still create others.
     */
    private static final GenericUtilBean INSTANCE = new GenericUtilBean();

    GenericUtilBean() {
    }

    public static GenericUtilBean getInstance() {
        return INSTANCE;
    }

    /**
     * Get generic parameter description map, eg: T,R=Class
     *
     * @param clz the class
     * @return the map
     */
    public Map<Type, Class> getGenericDescription(Class clz) {
        // A new map per call, so results are not shared between callers.
        Map<Type, Class> map = new HashMap<>();
        handleSuperClass(clz, map);
        handleSuperInterface(clz, map);
        return map;
    }

    void handleSuperInterface(Class clz, Map<Type, Class> map) {
        //TODO handleSuperInterface
    }

    void handleSuperClass(Class clz, Map<Type, Class> map) {
        // Object and direct subclasses of Object have no superclass arguments to record, so the
        // map stays empty.
        if (clz == Object.class || clz.getSuperclass() == Object.class) {
            return;
        }
        Class clazz = clz;
        Type superType = clz.getGenericSuperclass();
        // Walks up until a generic superclass is parameterized, so only the nearest one counts.
        // For C extends B and B extends A<String>, C's generic superclass is the plain class B, so
        // clazz moves to B, whose generic superclass A<String> stops the loop.
        while (true) {
            if (superType instanceof ParameterizedType) {
                break;
            }
            clazz = clazz.getSuperclass();
            // Reaching Object means no parameterized superclass, so nothing is recorded.
            if (clazz == Object.class) {
                return;
            }
            superType = clazz.getGenericSuperclass();
        }
        // The variables come from A, the class named in the parameterized type, and are paired by
        // position with its arguments, giving T mapped to String.
        Type[] parameters = clazz.getSuperclass().getTypeParameters();
        Type[] actualArguments = ((ParameterizedType) superType).getActualTypeArguments();
        for (int i = 0; i < actualArguments.length; i++) {
            // Each argument is cast to Class, so a type variable or a nested parameterized
            // argument such as List<String> throws ClassCastException.
            map.put(parameters[i], (Class) actualArguments[i]);
        }
    }

    /**
     * Get actual type
     * <Object> Class
     * <T> class
     * <T[]> Class
     *
     * @param type Type interface
     * @return the actual type
     */
    public Class getGenericActualType(Type type) {
        // A plain Class is already concrete and is returned unchanged.
        if (type instanceof Class) {
            return (Class) type;
        }

        if (type instanceof GenericArrayType) {
            GenericArrayType genericArrayType = (GenericArrayType) type;
            String clzName = ((Class) genericArrayType.getGenericComponentType()).getName();
            // The array class is looked up by its JVM binary name, which wraps the component name
            // in "[L" and ";".
            Class result = ReflectUtils.forName("[L" + clzName + ";");
            Assert.notNull(result, "Can't get Array Class of :" + clzName);
            return result;
        }

        // Type variables, parameterized types and wildcards all end here.
        throw new ApplicationException("Unexpected generic type parameter encounter:" + type.getClass());
    }
}
