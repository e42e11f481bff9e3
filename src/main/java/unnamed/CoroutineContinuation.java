/*
 * Holds the saved state of a suspended call into SuspendCalls.invoke. On resume it records the
 * result, sets the label's sign bit and re-enters that call with itself as the only non-null
 * argument.
 */
package unnamed;

public final class CoroutineContinuation extends ContinuationBase {

    public PendingValue pending;

    public Object result;

    public int label;

    public StateHolder state;

    public ScopeHandle scope;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return SuspendCalls.invoke(null, null, null, null, this);
    }

    public CoroutineContinuation(MutatePriority mutatePriority) {
        super(mutatePriority);
    }
}
