/*
 * Static guards that either return their checked value or throw: IllegalArgumentException for bad
 * arguments, IllegalStateException for bad state, NullPointerException for null, and
 * IndexOutOfBoundsException for indexes and ranges. Several methods only delegate to another and
 * behave the same.
 */
package unnamed;

/** Argument and state checks that throw on bad input. */
public final class Checks {

    private Checks() {
    }

    /**
     * Returns the value so the call can sit inline in an assignment; zero passes.
     */
    public static int checkNonNegative(int value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    /** The value, or a NullPointerException when it is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Same as checkNotNull, as is notNull below.
     */
    public static <T> T ensureNotNull(T value) {
        return checkNotNull(value);
    }

    public static <T> T notNull(T value) {
        return checkNotNull(value);
    }

    /**
     * Throws with no message; the overload below carries one.
     */
    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Delegates to checkState, so it throws IllegalStateException, not IllegalArgumentException.
     */
    public static void check(String message, boolean condition) {
        checkState(message, condition);
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** index must lie in 0..size-1. */
    public static int checkElementIndex(int index, int size) {
        // Index 3 with size 3 throws, and size 0 rejects every index.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
        return index;
    }

    public static int checkIndex(int index, int size) {
        return checkElementIndex(index, size);
    }

    /** start..end must lie within 0..size with start not after end. */
    public static void checkRange(int start, int end, int size) {
        // Empty ranges pass, even at the end, so (5, 5, 5) is accepted, while (2, 1, 5) throws.
        if (start < 0 || end > size || start > end) {
            throw new IndexOutOfBoundsException("fromIndex: " + start + ", toIndex: " + end + ", size: " + size);
        }
    }

    /**
     * This method, stateFailed and argumentFailed always throw but are declared void, so a method
     * that yields a value still needs its own return or throw after the call.
     */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void stateFailed(String message) {
        throw new IllegalStateException(message);
    }

    public static void argumentFailed(String message) {
        throw new IllegalArgumentException(message);
    }
}
