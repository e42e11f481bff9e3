/*
 * Resumes a suspended FlingHandler.fling: it saves the result, sets the top bit of flags and calls
 * fling again with null and zero arguments and itself as the continuation.
 */
package unnamed;

public final class ResumeFloatContinuation extends ContinuationBase {
    public final FlingHandler delegate;
    public FlingState owner;
    public FloatState nextStep;
    public Object pendingResult;
    public float offset;
    public int flags;

    public ResumeFloatContinuation(FlingHandler delegate, ContinuationBase continuation) {
        super(continuation);
        this.delegate = delegate;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.pendingResult = result;
        this.flags |= Integer.MIN_VALUE;
        return this.delegate.fling(null, null, 0.0F, 0.0F, this);
    }
}
