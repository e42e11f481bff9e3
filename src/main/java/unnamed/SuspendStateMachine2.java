/*
 * Holds the state of a suspending routine: its label, the captured call, a flow and the last
 * result. invokeSuspend stores the result, sets the label's sign bit and re-enters
 * SuspendRoutines.run with itself.
 */
package unnamed;

public final class SuspendStateMachine2 extends ContinuationBase {
    public int label;
    public SuspendStateMachine sourceCall;
    public Holder3 flow;
    public Object resultValue;

    public SuspendStateMachine2(gw0 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.resultValue = object;
        this.label |= Integer.MIN_VALUE;
        return SuspendRoutines.run(null, this);
    }
}
