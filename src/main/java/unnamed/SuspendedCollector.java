/*
 * Continuation for a suspending call on a FlowSource. invokeSuspend stores the resumed result,
 * sets the sign bit of state, and calls owner.collect again with itself.
 */
package unnamed;

public final class SuspendedCollector
        extends ContinuationBase {

    public final FlowSource owner;
    public Object value;
    public int state;
    public ContinuationLike pending;

    public SuspendedCollector(FlowSource flowSource, ContinuationRef continuation) {
        super(continuation);
        owner = flowSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        value = obj;
        state = (state | 0x80000000);
        return owner.collect(null, this);
    }
}
