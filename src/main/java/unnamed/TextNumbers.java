package unnamed;

/** Electrical values with an SI prefix: 4700 and "Ω" give "4.7 kΩ", 0.0025 and "A" give "2.5 mA". */
public final class TextNumbers {

    private static final String[] PREFIXES = {"p", "n", "\u00b5", "m", "", "k", "M", "G", "T"};

    private TextNumbers() {
    }

    /** Four significant digits; NaN and infinities show as an en dash. */
    public static String formatUnit(double value, String unit) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "\u2013";
        }
        int index = 4;
        double scaled = value;
        if (value != 0.0d) {
            int exponent = (int) Math.floor(Math.log10(Math.abs(value)) / 3.0d);
            index = Math.max(0, Math.min(PREFIXES.length - 1, exponent + 4));
            scaled = value / Math.pow(1000.0d, index - 4);
        }
        return NumberParser.formatDigits(scaled, 4) + " " + PREFIXES[index] + unit;
    }
}
