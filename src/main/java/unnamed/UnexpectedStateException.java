package unnamed;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public final class UnexpectedStateException extends RuntimeException {
    /**
     * Constructor that sets an error message to the exception.
     *
     * @param message The error message.
     */
    public UnexpectedStateException(String message) {
        super(message);
    }
}
