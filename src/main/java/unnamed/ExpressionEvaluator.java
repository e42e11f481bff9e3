/*
 * Two recursive-descent readers share text and the pos cursor. evaluate computes a double while it
 * reads, with sum below product below a right-associative power. parse builds a tree of Node
 * lambdas once, to be evaluated many times with different vars; its levels, loosest first, are
 * sum, product (with mod and implicit multiplication), C/P, unary sign, power, postfix and atoms.
 * Nodes read angleMode and ans when evaluated, so changing either needs no reparse. toFraction,
 * formatDecimal and format turn results into text, and factorial backs ! and C/P.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Reads numbers typed into the calculators: decimals (with '.' or ','), the operators + − × ÷ ^,
 * parentheses, and the constants pi and e. Anything it cannot read evaluates to NaN.
 */
public final class ExpressionEvaluator {

    /**
     * text is the normalized input; each reading method moves pos past what it consumed, so later
     * methods start where it stopped.
     */
    private final String text;
    private int pos;

    private ExpressionEvaluator(String text) {
        this.text = text;
    }

    /** The value of the expression, or NaN when it is empty or cannot be read. */
    public static double evaluate(String expression) {
        // Lowercasing lets "PI" read as pi, so this reader knows no E exponent: "1e5" reads 1,
        // stops at 'e' and gives NaN.
        String s = expression.trim().replace(',', '.').replace('\u2212', '-').replace('\u00d7', '*')
                .replace('\u00f7', '/').replace(" ", "").toLowerCase(Locale.ROOT);
        if (s.isEmpty()) return Double.NaN;
        ExpressionEvaluator parser = new ExpressionEvaluator(s);
        try {
            double value = parser.sum();
            // Unread trailing text fails the whole input: "2)" stops at ')' and gives NaN.
            return parser.pos == s.length() ? value : Double.NaN;
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    /**
     * Left-associative: "8-3-2" is (8-3)-2 = 3.
     */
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
            // Recursing on the right makes ^ right-associative: 2^3^2 is 2^9 = 512.
            return Math.pow(base, power());
        }
        return base;
    }

    private double unary() {
        // The minus applies to a whole power, so "-2^2" is -4; "2^-1" reaches here through the
        // exponent and gives 0.5.
        if (pos < text.length() && text.charAt(pos) == '-') { pos++; return -power(); }
        if (pos < text.length() && text.charAt(pos) == '+') { pos++; return power(); }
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
        // Tries denominators from 1 upward, so the first hit is the smallest: 0.75 fails at 1, 2
        // and 3, then 4 gives 3/4. Zero gives 0/1, and a maxDenominator below 1 gives null.
        if (Double.isNaN(value) || Double.isInfinite(value)) return null;
        for (long den = 1; den <= maxDenominator; den++) {
            double num = Math.rint(value * den);
            // The bound keeps the cast to long in range.
            if (Math.abs(num / den - value) < 1e-9 && Math.abs(num) < Long.MAX_VALUE) {
                return new long[]{(long) num, den};
            }
        }
        return null;
    }

    /** Up to ten significant decimals, without trailing zeros or exponent. */
    public static String formatDecimal(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return String.valueOf(value);
        // Rounds the exact binary value to 10 significant digits: 0.1+0.2 = 0.30000000000000004
        // becomes "0.3".
        BigDecimal decimal = new BigDecimal(value).round(new java.math.MathContext(10)).stripTrailingZeros();
        String s = decimal.toPlainString();
        return s.equals("-0") ? "0" : s;
    }

    // ---- parsed expressions (scientific calculator, graphs) ----

    /** A part of a parsed expression; vars holds the values of the variables, in order. */
    public interface Node {
        double evaluate(double[] vars);
    }

    /** How trigonometric functions read angles: 0 degrees, 1 radians, 2 gradians. */
    public int angleMode;
    /** The value "Ans" stands for. */
    public double ans;
    /** The parsed expression. */
    public Node root;
    /**
     * Empty unless parse is given a variable; that variable's value is then vars[0].
     */
    private String[] variables = new String[0];

    /** Parses a calculator expression (no variables). */
    public static ExpressionEvaluator parse(String expression) throws ExpressionSyntaxException {
        return parse(expression, null);
    }

    /**
     * Parses an expression in the calculator's notation: + − × ÷ ^, postfix ² ³ ! %, " mod ", C
     * and P (combinations, permutations), E (times ten to the power), the functions on the keys,
     * π, e, Ans, implicit multiplication and, when variable is given, that variable. Missing
     * closing brackets at the end are added.
     */
    public static ExpressionEvaluator parse(String expression, String variable) throws ExpressionSyntaxException {
        // " mod " becomes "%%" before spaces are removed, so "7 mod 3" reads as mod while "7mod3"
        // does not. No lowercasing here, which keeps E, C, P and Ans apart from e and other
        // letters.
        String s = expression.replace('\u2212', '-').replace('\u00d7', '*').replace('\u00f7', '/')
                .replace(" mod ", "%%").replace(" ", "").replace(',', '.');
        if (s.isEmpty()) throw new ExpressionSyntaxException("empty");
        ExpressionEvaluator parsed = new ExpressionEvaluator(s);
        if (variable != null) parsed.variables = new String[]{variable};
        try {
            // The reading errors, including NumberFormatException from parseDouble, are rethrown
            // as ExpressionSyntaxException with the same message.
            parsed.root = parsed.parseSum();
        } catch (RuntimeException ex) {
            throw new ExpressionSyntaxException(ex.getMessage());
        }
        // "2)" ends here as "unexpected )".
        if (parsed.pos != s.length()) throw new ExpressionSyntaxException("unexpected " + s.charAt(parsed.pos));
        return parsed;
    }

    private Node parseSum() {
        Node left = parseProduct();
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (c != '+' && c != '-') break;
            pos++;
            // These copies are needed because left is reassigned and a lambda can only capture
            // unchanging locals.
            Node a = left, b = parseProduct();
            left = c == '+' ? v -> a.evaluate(v) + b.evaluate(v) : v -> a.evaluate(v) - b.evaluate(v);
        }
        return left;
    }

    private Node parseProduct() {
        Node left = parseCombination();
        while (pos < text.length()) {
            char c = text.charAt(pos);
            Node a = left;
            if (c == '*' || c == '/') {
                pos++;
                Node b = parseCombination();
                left = c == '*' ? v -> a.evaluate(v) * b.evaluate(v) : v -> a.evaluate(v) / b.evaluate(v);
            } else if (text.startsWith("%%", pos)) {
                pos += 2;
                Node b = parseCombination();
                left = v -> {
                    double x = a.evaluate(v), m = b.evaluate(v);
                    double r = x % m;
                    // The remainder takes the divisor's sign: -7 mod 3 gives -1 from %, then -1+3
                    // = 2; 7 mod -3 gives 1-3 = -2.
                    return r != 0 && (r < 0) != (m < 0) ? r + m : r;
                };
            } else if (startsOperand()) {
                // Implicit multiplication: 2π, 3(4), (1)(2), 2sin(30).
                Node b = parseCombination();
                // Same level as * and /, left to right: "6/2(3)" is (6/2)*3 = 9.
                left = v -> a.evaluate(v) * b.evaluate(v);
            } else {
                break;
            }
        }
        return left;
    }

    private boolean startsOperand() {
        char c = text.charAt(pos);
        // Any letter counts, so "2q" goes on to parseAtom and fails there with "number expected".
        return Character.isDigit(c) || c == '.' || c == '(' || Character.isLetter(c) || c == '\u03c0'
                || c == '\u221a' || c == '\u221b';
    }

    private Node parseCombination() {
        Node left = parseUnary();
        // C and P bind tighter than * and looser than a sign: 5C2 = 5*4/2! = 10 and 5P2 = 20.
        while (pos < text.length() && (text.charAt(pos) == 'C' || text.charAt(pos) == 'P')) {
            boolean choose = text.charAt(pos) == 'C';
            pos++;
            Node a = left, b = parseUnary();
            left = v -> {
                double n = a.evaluate(v), r = b.evaluate(v);
                // Non-whole operands, a negative r, or r above n give NaN.
                if (n != Math.rint(n) || r != Math.rint(r) || r < 0 || r > n) return Double.NaN;
                double result = 1;
                for (int i = 0; i < r; i++) result *= (n - i);
                if (choose) result /= factorial(r);
                // rint removes the rounding left by the division.
                return Math.rint(result);
            };
        }
        return left;
    }

    private Node parseUnary() {
        if (pos < text.length() && text.charAt(pos) == '-') {
            pos++;
            Node a = parseUnary();
            // A sign binds looser than ^ and postfix: "-2^2" is -(2^2) = -4.
            return v -> -a.evaluate(v);
        }
        if (pos < text.length() && text.charAt(pos) == '+') {
            pos++;
            return parseUnary();
        }
        return parsePower();
    }

    private Node parsePower() {
        Node base = parsePostfix();
        if (pos < text.length() && text.charAt(pos) == '^') {
            pos++;
            // Reading the exponent through parseUnary allows 2^-1 and makes ^ right-associative.
            Node exponent = parseUnary();
            return v -> Math.pow(base.evaluate(v), exponent.evaluate(v));
        }
        return base;
    }

    private Node parsePostfix() {
        Node node = parseAtom();
        // Postfix operators chain left to right: "3!²" is 6² = 36, and "2^3!" is 2^6 = 64.
        while (pos < text.length()) {
            char c = text.charAt(pos);
            Node a = node;
            if (c == '\u00b2') node = v -> { double x = a.evaluate(v); return x * x; };
            else if (c == '\u00b3') node = v -> { double x = a.evaluate(v); return x * x * x; };
            else if (c == '!') node = v -> factorial(a.evaluate(v));
            else if (c == '%' && !text.startsWith("%%", pos)) node = v -> a.evaluate(v) / 100.0;
            else break;
            pos++;
        }
        return node;
    }

    /**
     * The first name that matches wins, so longer names come before their prefixes: the inverses
     * before the plain forms, sinh before sin, and log₂ before log.
     */
    private static final String[] FUNCTIONS = {"sin\u207b\u00b9", "cos\u207b\u00b9", "tan\u207b\u00b9",
            "sinh\u207b\u00b9", "cosh\u207b\u00b9", "tanh\u207b\u00b9", "sinh", "cosh", "tanh", "sin", "cos", "tan",
            "log\u2082", "log", "ln", "abs", "\u221a", "\u221b"};

    private Node parseAtom() {
        if (pos >= text.length()) throw new IllegalArgumentException("operand expected");
        for (String name : FUNCTIONS) {
            if (text.startsWith(name, pos)) {
                pos += name.length();
                Node argument = parseFunctionArgument();
                // apply reads angleMode when the node runs, not when it is parsed.
                return v -> apply(name, argument.evaluate(v));
            }
        }
        if (text.startsWith("(", pos)) {
            pos++;
            Node inner = parseSum();
            // A missing closing bracket at the very end is taken as given.
            if (pos < text.length()) {
                if (text.charAt(pos) != ')') throw new IllegalArgumentException("missing )");
                pos++;
            }
            return inner;
        }
        // Matched only with this exact case; the node reads ans when it runs.
        if (text.startsWith("Ans", pos)) {
            pos += 3;
            return v -> ans;
        }
        if (text.startsWith("pi", pos) || text.startsWith("\u03c0", pos)) {
            pos += text.startsWith("pi", pos) ? 2 : 1;
            return v -> Math.PI;
        }
        // Names are tried after functions, brackets, Ans and pi, and before the constant e, so a
        // variable called e would take the constant's place.
        for (int i = 0; i < variables.length; i++) {
            if (text.startsWith(variables[i], pos)) {
                pos += variables[i].length();
                int index = i;
                return v -> v[index];
            }
        }
        if (text.charAt(pos) == 'e') {
            pos++;
            return v -> Math.E;
        }
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
        if (start == pos) throw new IllegalArgumentException("number expected");
        // A lone "." reaches here and makes parseDouble throw, which parse reports as a syntax
        // error.
        double mantissa = Double.parseDouble(text.substring(start, pos));
        // EXP: 2E5 is 2 × 10⁵, 2E−3 is 2 × 10⁻³.
        if (pos < text.length() && text.charAt(pos) == 'E') {
            pos++;
            int expStart = pos;
            if (pos < text.length() && (text.charAt(pos) == '-' || text.charAt(pos) == '+')) pos++;
            while (pos < text.length() && Character.isDigit(text.charAt(pos))) pos++;
            // A sign with no digits passes this check, but parseDouble then throws; that is also
            // reported as a syntax error.
            if (pos == expStart) throw new IllegalArgumentException("exponent expected");
            // Computed once while parsing; the node only returns it.
            double value = mantissa * Math.pow(10, Double.parseDouble(text.substring(expStart, pos)));
            return v -> value;
        }
        return v -> mantissa;
    }

    /** A function's argument: a bracketed expression, or a single operand after √ and the like. */
    private Node parseFunctionArgument() {
        // Without a bracket, postfix operators bind first: "√4²" is √16 = 4. A bracketed argument
        // ends the function, so in "sin(30)²" the ² squares the sine.
        return text.startsWith("(", pos) ? parseAtom() : parsePostfix();
    }

    private double toRadians(double angle) {
        // Gradians have 400 per turn: 100 gives π/2.
        return angleMode == 0 ? Math.toRadians(angle) : angleMode == 2 ? angle * Math.PI / 200.0 : angle;
    }

    private double fromRadians(double radians) {
        return angleMode == 0 ? Math.toDegrees(radians) : angleMode == 2 ? radians * 200.0 / Math.PI : radians;
    }

    private double apply(String name, double x) {
        switch (name) {
            case "sin": return cleanTrig(Math.sin(toRadians(x)));
            case "cos": return cleanTrig(Math.cos(toRadians(x)));
            case "tan": {
                double c = cleanTrig(Math.cos(toRadians(x)));
                // Cleaning cos makes tan(90°) NaN instead of a huge quotient.
                return c == 0 ? Double.NaN : cleanTrig(Math.sin(toRadians(x))) / c;
            }
            case "sin\u207b\u00b9": return fromRadians(Math.asin(x));
            case "cos\u207b\u00b9": return fromRadians(Math.acos(x));
            case "tan\u207b\u00b9": return fromRadians(Math.atan(x));
            case "sinh": return Math.sinh(x);
            case "cosh": return Math.cosh(x);
            case "tanh": return Math.tanh(x);
            case "sinh\u207b\u00b9": return Math.log(x + Math.sqrt(x * x + 1));
            // Gives NaN for x below 1, where the square root is of a negative number.
            case "cosh\u207b\u00b9": return Math.log(x + Math.sqrt(x * x - 1));
            // x = 1 divides by zero and gives infinity.
            case "tanh\u207b\u00b9": return 0.5 * Math.log((1 + x) / (1 - x));
            case "log\u2082": return Math.log(x) / Math.log(2);
            case "log": return Math.log10(x);
            case "ln": return Math.log(x);
            case "abs": return Math.abs(x);
            case "\u221a": return Math.sqrt(x);
            // Only "∛" can reach here, since every name comes from FUNCTIONS.
            default: return Math.cbrt(x);
        }
    }

    /** Rounds away the floating-point dust, so sin(180°) is 0. */
    private static double cleanTrig(double value) {
        // sin(180°) comes out near 1.2e-16 and is cleaned to 0.
        return Math.abs(value) < 1e-15 ? 0.0 : value;
    }

    /** n! for whole n up to 170 (NaN otherwise). */
    public static double factorial(double n) {
        // 171! is larger than the largest finite double, so 170 is the last whole n allowed.
        if (n < 0 || n != Math.rint(n) || n > 170) return Double.NaN;
        double result = 1;
        // 0! and 1! skip the loop and give 1.
        for (int i = 2; i <= n; i++) result *= i;
        return result;
    }

    /**
     * The value with up to digits significant digits, using separator for decimals: plain for
     * moderate sizes, else with an exponent (1.5E20). Null when it is not a finite number.
     */
    public static String format(double value, int digits, char separator) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return null;
        // Also covers -0.0, and keeps zero out of the exponent branch, since 0 is below the 1e-6
        // bound.
        if (value == 0) return "0";
        BigDecimal decimal = new BigDecimal(value).round(new java.math.MathContext(digits)).stripTrailingZeros();
        double magnitude = Math.abs(decimal.doubleValue());
        String text;
        // With 10 digits, 1.5e20 takes the exponent form, and 1e-7 becomes "1E-7".
        if (magnitude >= 1e-6 && magnitude < Math.pow(10, digits)) {
            text = decimal.toPlainString();
        } else {
            // "1.5E+20" becomes "1.5E20", the E notation that parse reads back.
            text = decimal.toString().replace("E+", "E");
        }
        if (text.equals("-0")) text = "0";
        // Only the decimal point changes, and parse turns ',' back into '.', so the text can be
        // read again.
        return separator == '.' ? text : text.replace('.', separator);
    }
}
