/*
 * A continuation that, when resumed, stores the result, sets the sign bit of label and re-enters
 * ContinuationDispatch.dispatch with itself, always returning the suspended marker.
 */
package unnamed;

public final class ContinuationRunner extends ContinuationBase {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        ContinuationDispatch.dispatch(null, null, this);
        return CoroutineMarkers.COROUTINE_SUSPENDED;
    }

    public ContinuationRunner(TaskContinuation continuation) {
        super(continuation);
    }
}
