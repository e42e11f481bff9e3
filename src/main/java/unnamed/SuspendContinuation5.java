/*
 * Continuation for SuspendOwner.resume: invokeSuspend stores the result, sets the sign bit of
 * label, calls resume again with this continuation, and reports the call as suspended.
 */
package unnamed;

public final class SuspendContinuation5 extends ContinuationBase {
    public Object result;
    public int label;
    public final SuspendOwner owner;

    public SuspendContinuation5(SuspendOwner owner, ContinuationBase continuationBase) {
        super(continuationBase);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        this.owner.resume(null, this);
        return CoroutineSuspended.COROUTINE_SUSPENDED;
    }
}
