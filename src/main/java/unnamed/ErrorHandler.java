package unnamed;

/** Throws the failures for a broken state, a bad argument or an impossible event. */
public final class ErrorHandler {
    private ErrorHandler() {
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }
}
