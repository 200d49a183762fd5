/*
 * Turns any Number, numeric text or Boolean into an Integer, and returns null for other inputs.
 */
package nortavik.core.internal.components.converter;

class IntegerConverter extends Converter<Integer> {
    static IntegerConverter INSTANCE = new IntegerConverter();

    @Override
    Integer doConvert(Object original) {
        if (original instanceof Number) {
            // Fractions are dropped, so 3.9 gives 3.
            return ((Number) original).intValue();
        }

        if (original instanceof String) {
            // Unlike Number input, decimal text such as "3.5" throws NumberFormatException here.
            return Integer.parseInt((String) original);
        }

        if (original instanceof Boolean) {
            return original.equals(true) ? 1 : 0;
        }
        return null;
    }
}
