/*
 * Continuation node that keeps a job and answers cancellation-cause queries from that job's state:
 * a finishing root cause comes first, then a failure cause, and otherwise the passed job's
 * cancellation exception.
 */
package unnamed;

public final class AwaitContinuationNode extends ResumableContinuation {
    public final StatefulJob continuation;

    public AwaitContinuationNode(MutatePriority mutatePriority, StatefulJob continuation) {
        super(1, mutatePriority);
        this.continuation = continuation;
    }

    @Override 
    public final String nameString() {
        return "AwaitContinuation";
    }
    @Override 
    public final Throwable getCancellationCause(StatefulJob job) {
        Object state = this.continuation.getState();
        // A finishing state whose root cause is null falls through to the failed-state check
        // below.
        if (state instanceof FinishingState) {
            Throwable rootCause = ((FinishingState) state).getRootCause();
            if (rootCause != null) {
                return rootCause;
            }
        }
        return state instanceof FailedState ? ((FailedState) state).cause : job.getCancellationException();
    }
}
