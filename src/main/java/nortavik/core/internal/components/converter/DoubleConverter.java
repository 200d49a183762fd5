/*
 * Turns any Number, numeric text or Boolean into a Double, and returns null for other inputs.
 */
package nortavik.core.internal.components.converter;

class DoubleConverter extends Converter<Double> {
    static DoubleConverter INSTANCE = new DoubleConverter();

    @Override
    Double doConvert(Object original) {
        if (original instanceof Number) {
            return ((Number) original).doubleValue();
        }

        if (original instanceof String) {
            // Text that is not a number throws NumberFormatException instead of giving null.
            return Double.parseDouble((String) original);
        }

        if (original instanceof Boolean) {
            Boolean aBoolean = (Boolean) original;

            // true maps to 1.0 and false to 0.0.
            return aBoolean ? 1d : 0d;
        }

        return null;
    }
}
