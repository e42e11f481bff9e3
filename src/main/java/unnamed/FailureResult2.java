/*
 * Holds the Throwable of a failure and passes Integer.MAX_VALUE to ResultBase.
 */
package unnamed;

public final class FailureResult2 extends ResultBase {
    public final Throwable cause;

    public FailureResult2(Throwable cause) {
        super(Integer.MAX_VALUE);
        this.cause = cause;
    }
}
