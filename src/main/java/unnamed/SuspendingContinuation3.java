package unnamed;

public final class SuspendingContinuation3 extends ContinuationBase {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this call as a resume; lower bits keep the label.
        this.label |= Integer.MIN_VALUE;
        // Re-enters the suspending function with this continuation to resume it.
        return DialogFactory.awaitResult(this);
    }

    public SuspendingContinuation3(SuspendContinuation completion) {
        super(completion);
    }
}
