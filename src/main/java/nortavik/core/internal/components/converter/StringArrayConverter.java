/*
 * Splits comma-separated text into a String array, or maps each element of an object array to its
 * toString, and returns null otherwise.
 */
package nortavik.core.internal.components.converter;

import org.springframework.util.StringUtils;

class StringArrayConverter extends Converter<String[]> {
    static final StringArrayConverter INSTANCE = new StringArrayConverter();

    @Override
    String[] doConvert(Object original) {
        if (original instanceof String) {
            // Pieces are not trimmed, so "a, b" gives "a" and " b", and "a,,b" keeps an empty
            // middle piece.
            return StringUtils.delimitedListToStringArray((String) original, ",");
        }
        // Any array of references, String[] included, matches here, but primitive arrays such as
        // int[] do not and give null.
        if (original instanceof Object[]) {
            Object[] objects = (Object[]) original;
            String[] result = new String[objects.length];
            for (int i = 0; i < objects.length; i++) {
                Object object = objects[i];
                // A null element throws NullPointerException.
                result[i] = object.toString();
            }
            return result;
        }
        return null;
    }
}
