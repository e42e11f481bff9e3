package unnamed;

import java.util.Comparator;

/**
 * Comparison result. Each compare method turns the raw comparator sign into a result through
 * EqualResult.fromInt.
 */
public abstract class Comparison  {

    /**
     * Returns the value of the comparison result.
     *
     * @return the result of the comparison; {@code 0} here.
     */
    public int getResult() {
        return 0;
    }

    /**
     * Compares two {@code boolean} values, where {@code false} is ordered before {@code true}.
     *
     * @param right the right-hand {@code boolean} to compare
     * @return the result
     * @see Boolean#compare(boolean, boolean)
     */
    public Comparison compareBooleans(boolean left, boolean right) {
        return EqualResult.fromInt(Boolean.compare(left, right));
    }

    /**
     * Compares two {@code boolean} values, where {@code true} is ordered before {@code false}.
     *
     * @param right the right-hand {@code boolean} to compare
     * @return the result
     * @see Boolean#compare(boolean, boolean)
     */
    public Comparison compareBooleansDescending(boolean left, boolean right) {
        // Swapping the arguments reverses the order, so true sorts before false.
        return EqualResult.fromInt(Boolean.compare(right, left));
    }

    /**
     * Compares two {@code int} values.
     *
     * @param right the right-hand {@code int} to compare
     * @return the result
     * @see Integer#compare(int, int)
     */
    public Comparison compareInts(int left, int right) {
        return EqualResult.fromInt(Integer.compare(left, right));
    }

    /** Compares two objects with the given comparator. */
    public Comparison compareWith(Object left, Object right, Comparator comparator) {
        // Null handling, and the types accepted, depend entirely on the given comparator.
        return EqualResult.fromInt(comparator.compare(left, right));
    }

    /**
     * Shared result instances, with LESS holding -1 and GREATER holding 1.
     */
    public static final EqualResult EQUAL = new EqualResult();
    public static final OrderedResult LESS = new OrderedResult(-1);
    public static final OrderedResult GREATER = new OrderedResult(1);
}
