/*
 * Closes the given resource and lets any exception from close propagate to the caller.
 */
package unnamed;

/** Closing helper. */
public final class CloseHelper {
    private CloseHelper() {
    }

    public static void close(AutoCloseable closeable) throws Exception {
        closeable.close();
    }
}
