/*
 * Holds the resume state of a suspended flow collection: the last result, a collector and a flow,
 * with invokeSuspend re-entering Intermediate.collect with this object as its continuation.
 */
package unnamed;

public final class CoroutineState extends ContinuationBase {

    /*
    * label => var state:Int
    *
    * */

    public int state;
    public Object result;
    public FlowCollector collector;
    public Holder3 flow;

    public CoroutineState(MutatePriority completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of state while leaving the lower bits, which carry the resume label,
        // unchanged.
        this.state |= Integer.MIN_VALUE;
        return  Intermediate.collect(
                null,
                null,
                this
        );
    }
}
