package unnamed;

/**
 * A long value carried as an object (a time in microseconds, or two packed 32-bit halves);
 * equality is equality of the long.
 */
public final class TimeMicros {
    public final long value;

    public TimeMicros(long value) {
        this.value = value;
    }

    public static boolean areEqual(long first, long second) {
        return first == second;
    }

    public static boolean isEqual(long first, long second) {
        return first == second;
    }

    public static boolean isSame(long first, long second) {
        return first == second;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TimeMicros && ((TimeMicros) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }
}
