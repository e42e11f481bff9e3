/*
 * An OperationState for a failed operation that keeps its Throwable and prints "FAILURE
 * (message)", or "FAILURE (null)" when the message is null.
 */
package unnamed;

public final class FailureResult3 extends OperationState {
    public final Throwable cause;

    public FailureResult3(Throwable th) {
        this.cause = th;
    }

    @Override
    public final String toString() {
        return "FAILURE (" + this.cause.getMessage() + ")";
    }
}
