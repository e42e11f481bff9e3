/*
 * Holds numbers as reduced fractions with a positive denominator, and falls back to a double-only
 * value when long arithmetic would overflow. add, multiply and divide use exact long math through
 * the Math.*Exact methods. On ArithmeticException, or when either side is inexact, they return a
 * new double-valued Rational, so once a value is inexact the results built from it stay inexact.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A matrix entry of the matrix tool: an exact fraction while the numbers fit in a long, otherwise
 * a plain double. value always holds the entry as a double.
 */
public final class Rational {

    public static final Rational ZERO = new Rational(0L, 1L);
    public static final Rational ONE = new Rational(1L, 1L);

    public final long numerator;
    public final long denominator;
    /** False once the entry only has its double value. */
    public final boolean exact;
    public final double value;

    public Rational(long numerator, long denominator) {
        // The sign moves to the numerator and the fraction is reduced: 4/-6 becomes -4/6 and then
        // -2/3.
        if (denominator < 0L) {
            numerator = -numerator;
            denominator = -denominator;
        }
        long gcd = gcd(Math.abs(numerator), denominator);
        if (gcd > 1L) {
            numerator /= gcd;
            denominator /= gcd;
        }
        this.numerator = numerator;
        this.denominator = denominator;
        this.exact = true;
        this.value = (double) numerator / (double) denominator;
    }

    public Rational(double value) {
        this.numerator = 0L;
        this.denominator = 1L;
        this.exact = false;
        this.value = value;
    }

    private static long gcd(long a, long b) {
        while (b != 0L) {
            long t = a % b;
            a = b;
            b = t;
        }
        // gcd(0, 0) would be 0, so 1 is returned and no division by zero follows; gcd(0, 5) is 5,
        // which turns 0/5 into 0/1.
        return a == 0L ? 1L : a;
    }

    public boolean isZero() {
        // Inexact values within 1e-12 of zero count as zero, which absorbs double rounding error.
        return exact ? numerator == 0L : Math.abs(value) < 1e-12;
    }

    public Rational negate() {
        return exact ? new Rational(-numerator, denominator) : new Rational(-value);
    }

    public Rational add(Rational other) {
        if (exact && other.exact) {
            try {
                // Cross-multiplies: 1/2 + 1/3 gives (3 + 2)/6 = 5/6.
                return new Rational(Math.addExact(Math.multiplyExact(numerator, other.denominator),
                        Math.multiplyExact(other.numerator, denominator)), Math.multiplyExact(denominator, other.denominator));
            } catch (ArithmeticException ignored) {
            }
        }
        return new Rational(value + other.value);
    }

    public Rational multiply(Rational other) {
        if (exact && other.exact) {
            try {
                return new Rational(Math.multiplyExact(numerator, other.numerator), Math.multiplyExact(denominator, other.denominator));
            } catch (ArithmeticException ignored) {
            }
        }
        return new Rational(value * other.value);
    }

    public Rational divide(Rational other) {
        // An exact zero divisor skips the fraction path, and the doubles are divided instead.
        if (exact && other.exact && other.numerator != 0L) {
            try {
                return new Rational(Math.multiplyExact(numerator, other.denominator), Math.multiplyExact(denominator, other.numerator));
            } catch (ArithmeticException ignored) {
            }
        }
        return new Rational(value / other.value);
    }

    /** "3", "-2/5", or the double with up to 6 significant digits. */
    @Override
    public String toString() {
        if (exact) {
            return denominator == 1L ? Long.toString(numerator) : numerator + "/" + denominator;
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return String.valueOf(value);
        }
        BigDecimal rounded = new BigDecimal(value).round(new MathContext(6)).stripTrailingZeros();
        // A negative scale is reset to 0 so whole numbers print without an exponent: 100.0 rounds
        // and strips to 1E+2, printed as "100".
        return rounded.scale() < 0 ? rounded.setScale(0).toPlainString() : rounded.toPlainString();
    }
}
