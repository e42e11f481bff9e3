/*
 * Bit-level helpers for doubles that work from the significand and the unbiased exponent: a
 * power-of-two test, an integer base-2 logarithm that uses the power-of-two test for rounding, and
 * a test for whole-number values.
 */
package unnamed;

import java.math.RoundingMode;

public abstract class DoubleUtil {
    public static final int ZERO = 0;

    static {
        Math.log(2.0d);
    }

    /**
     * Only positive finite values qualify, and then only when the significand has at most one bit
     * set.
     */
    public static boolean isPowerOfTwo(double d) {
        if (d > 0.0d && GameRepository.isFinite(d)) {
            long significand = GameRepository.getSignificand(d);
            if (((-1 + significand) & significand) == 0) {
                return true;
            }
            return false;
        }
        return false;
    }

    public static int log2(double d) {
        // The mode is fixed to CEILING, so the result is the exponent plus one unless d is an
        // exact power of two: 5.0 has exponent 2 and gives 3, while 8.0 gives 3.
        RoundingMode roundingMode = RoundingMode.CEILING;
        boolean increment = false;
        // Zero, negatives, NaN and infinities fail this check before any exponent is read.
        Checks.checkArgument("x must be positive and finite", d > 0.0d && GameRepository.isFinite(d));
        int exponent = Math.getExponent(d);
        if (Math.getExponent(d) < -1022) {
            // subnormal values are scaled by 2^52 first
            return log2(4.503599627370496E15d * d) - 52;
        }
        switch (roundingMode) {
            case UNNECESSARY:
                MathChecks.checkExact(isPowerOfTwo(d));
                return exponent;
            case FLOOR:
                return exponent;
            case CEILING:
                increment = !isPowerOfTwo(d);
                break;
            case DOWN:
                increment = exponent < 0 & !isPowerOfTwo(d);
                break;
            case UP:
                increment = exponent >= 0 & !isPowerOfTwo(d);
                break;
            case HALF_UP:
            case HALF_EVEN:
            case HALF_DOWN:
                double longBitsToDouble = Double.longBitsToDouble((Double.doubleToRawLongBits(d) & 4503599627370495L) | 4607182418800017408L);
                if (longBitsToDouble * longBitsToDouble > 2.0d) {
                    increment = true;
                }
                break;
            default:
                throw new AssertionError();
        }
        if (increment) {
            exponent++;
        }
        return exponent;
    }

    public static boolean isMathematicalInteger(double d) {
        // Counts the significand bits below the lowest set bit as fractional bits and requires
        // them to fit within the exponent: 2.5 has 2 such bits but exponent 1, so false; 3.0 has 1
        // and exponent 1, so true.
        return GameRepository.isFinite(d) && (d == 0.0d || 52 - Long.numberOfTrailingZeros(GameRepository.getSignificand(d)) <= Math.getExponent(d));
    }
}
