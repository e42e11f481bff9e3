/*
 * Continuation frame for a suspend function of owner: on resumption it stores the result, sets the
 * sign bit of bits and re-enters owner.resume with itself.
 */
package unnamed;

public final class SuspendResumeState extends ContinuationBase {

    public final SuspendFunctionOwner owner;
    public Object result;
    public int bits;
    public boolean flag;

    public SuspendResumeState(SuspendFunctionOwner owner, ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object o) {
        this.result = o;
        // The sign bit is set before re-entering owner.resume, marking this frame as resumed.
        bits |= Integer.MIN_VALUE;
        return owner.resume(null, null, this);
    }
}
