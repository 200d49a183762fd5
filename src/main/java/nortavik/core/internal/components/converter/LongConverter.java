/*
 * Turns numbers, numeric text and booleans into a Long, and returns null for other inputs.
 */
package nortavik.core.internal.components.converter;

import java.math.BigInteger;

class LongConverter extends Converter<Long> {
    static LongConverter INSTANCE = new LongConverter();

    @Override
    Long doConvert(Object original) {
        if (original instanceof Number) {
            // Fractions are dropped, so 7.8 gives 7.
            return ((Number) original).longValue();
        }

        if (original instanceof String) {
            // Only whole-number text parses; "12.0" or "" throws NumberFormatException.
            return Long.parseLong((String) original);
        }

        if (original instanceof Boolean) {
            Boolean aBoolean = (Boolean) original;

            // true maps to 1 and false to 0.
            return aBoolean ? 1l : 0l;
        }

        if (original instanceof BigInteger) {
            BigInteger bigInteger = (BigInteger) original;

            return bigInteger.longValue();
        }

        return null;
    }
}
