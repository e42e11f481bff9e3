package unnamed;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Reads numbers typed into the calculators: decimals (with '.' or ','), the operators + − × ÷ ^,
 * parentheses, and the constants pi and e. Anything it cannot read evaluates to NaN.
 */
public final class ExpressionEvaluator {

    private final String text;
    private int pos;

    private ExpressionEvaluator(String text) {
        this.text = text;
    }

    /** The value of the expression, or NaN when it is empty or cannot be read. */
    public static double evaluate(String expression) {
        String s = expression.trim().replace(',', '.').replace('\u2212', '-').replace('\u00d7', '*')
                .replace('\u00f7', '/').replace(" ", "").toLowerCase(Locale.ROOT);
        if (s.isEmpty()) return Double.NaN;
        ExpressionEvaluator parser = new ExpressionEvaluator(s);
        try {
            double value = parser.sum();
            return parser.pos == s.length() ? value : Double.NaN;
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private double sum() {
        double value = product();
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '+') { pos++; value += product(); }
            else if (c == '-') { pos++; value -= product(); }
            else break;
        }
        return value;
    }

    private double product() {
        double value = power();
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c == '*') { pos++; value *= power(); }
            else if (c == '/') { pos++; value /= power(); }
            else break;
        }
        return value;
    }

    private double power() {
        double base = unary();
        if (pos < text.length() && text.charAt(pos) == '^') {
            pos++;
            return Math.pow(base, power());
        }
        return base;
    }

    private double unary() {
        if (pos < text.length() && text.charAt(pos) == '-') { pos++; return -unary(); }
        if (pos < text.length() && text.charAt(pos) == '+') { pos++; return unary(); }
        return atom();
    }

    private double atom() {
        if (text.startsWith("(", pos)) {
            pos++;
            double value = sum();
            if (!text.startsWith(")", pos)) throw new IllegalArgumentException("missing )");
            pos++;
            return value;
        }
        if (text.startsWith("pi", pos)) { pos += 2; return Math.PI; }
        if (text.startsWith("\u03c0", pos)) { pos++; return Math.PI; }
        if (text.startsWith("e", pos)) { pos++; return Math.E; }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
        if (start == pos) throw new IllegalArgumentException("number expected");
        return Double.parseDouble(text.substring(start, pos));
    }

    /**
     * The value as numerator and denominator when a denominator up to maxDenominator gives it
     * within 1e-9, else null.
     */
    public static long[] toFraction(double value, long maxDenominator) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return null;
        for (long den = 1; den <= maxDenominator; den++) {
            double num = Math.rint(value * den);
            if (Math.abs(num / den - value) < 1e-9 && Math.abs(num) < Long.MAX_VALUE) {
                return new long[]{(long) num, den};
            }
        }
        return null;
    }

    /** Up to ten significant decimals, without trailing zeros or exponent. */
    public static String formatDecimal(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return String.valueOf(value);
        BigDecimal decimal = new BigDecimal(value).round(new java.math.MathContext(10)).stripTrailingZeros();
        String s = decimal.toPlainString();
        return s.equals("-0") ? "0" : s;
    }
}
