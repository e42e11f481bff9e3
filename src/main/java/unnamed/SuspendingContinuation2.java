/*
 * Continuation for a suspending call: invokeSuspend stores the resume value in result, sets the
 * sign bit of labelBits, and hands itself back to SuspendCalls.run so the call continues from its
 * saved fields.
 */
package unnamed;

public final class SuspendingContinuation2 extends ContinuationBase {
    public SuspendReceiver owner;
    public StateSlot continuationState;
    public boolean resultFlag;
    public Object result;
    public int labelBits;
    public ContinuationLike flow;

    public SuspendingContinuation2(ContinuationHandle continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // Mark the continuation as resumed before re-entering the suspending call
        this.labelBits |= Integer.MIN_VALUE;
        return SuspendCalls.run(null, null, false, this);
    }
}
