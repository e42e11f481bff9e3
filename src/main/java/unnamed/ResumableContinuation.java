/*
 * Continuation tied to one owner task, with fields that carry saved values between calls. On
 * resume it stores the result, sets the top bit of state while keeping the lower bits, and calls
 * owner.execute(false, null, this) again.
 */
package unnamed;

public final class ResumableContinuation extends ContinuationBase {
    public ResumableContinuation(SuspendingTask obj, ContinuationBase completion) {
        super(completion);
        this.owner = obj;
    }

    public Object savedArgs;
    public Object savedValue;
    public Holder3 savedFlow;
    public ChainStep savedScope;
    public Holder3 savedCollector;
    public WatchFaceRef savedDispatcher;
    public Object result;
    public int state;
    public boolean started;
    public final SuspendingTask owner;

    @Override
    public final Object resumeWithResult(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.owner.execute(false, null, this);
    }
}
