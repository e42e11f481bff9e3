/*
 * Holds the state of one suspended SuspendCalls.call. invokeSuspend stores the resumed value, sets
 * label's top bit and calls back in with this frame.
 */
package unnamed;

public final class ContinuationState2 extends ContinuationBase {
    public int label;
    public Holder3 holder;
    public Object result;

    public ContinuationState2(gw0 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return SuspendCalls.call(0L, null, this);
    }
}
