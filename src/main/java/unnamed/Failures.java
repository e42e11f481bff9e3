package unnamed;

/** Throws the standard failures. */
public final class Failures {
    private Failures() {
    }

    /** Marks a point after a call that always throws; reaching it is a bug. */
    public static void unreachable() {
        throw new IllegalStateException("Unreachable");
    }

    /** Throws IllegalArgumentException with the message prefix + value + suffix. */
    public static void failWith(Object value, String suffix, String prefix) {
        throw new IllegalArgumentException(prefix + value + suffix);
    }

    public static void illegalState() {
        throw new IllegalStateException("Check failed.");
    }
}
