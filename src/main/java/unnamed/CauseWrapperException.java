/*
 * Checked exception with no message of its own that can carry the cause it wraps.
 */
package unnamed;

/**
 * Wrapping exception.
 */
public final class CauseWrapperException extends Exception {
    public CauseWrapperException() {
    }

    public CauseWrapperException(Throwable cause) {
        super(cause);
    }
}
