package unnamed;

/** Throws the argument errors that converters report. */
public final class ErrorHelper {

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
