/*
 * Turns numbers, strings and characters into Boolean for ConverterBean, and returns null for any
 * other input type.
 */
package nortavik.core.internal.components.converter;

import org.apache.log4j.Logger;

class BooleanConverter extends Converter<Boolean> {
    private static final Logger logger = Logger.getLogger(BooleanConverter.class);

    static BooleanConverter INSTANCE = new BooleanConverter();

    @Override
    Boolean doConvert(Object original) {
        if (original instanceof Number) {
            // The value is cut to an int before the test, so 0.7 becomes 0 and gives false, and
            // every negative number is false too.
            return ((Number) original).intValue() > 0;
        }

        if (original instanceof String) {
            // Any text but "true" in some letter case gives false rather than null, so "yes" and
            // "1" both give false.
            return ((String) original).equalsIgnoreCase("true");
        }

        if (original instanceof Character) {
            Character character = (Character) original;
            return character == 'T' || character == 't';
        }
        return null;
    }
}
