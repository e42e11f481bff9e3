/*
 * Suspend-state holder for SuspendTasks.execute: invokeSuspend stores the resumed result, sets the
 * sign bit of label, and re-enters execute with this object, passing nulls and 0 for the other
 * arguments.
 */
package unnamed;

public final class SuspendContinuation4 extends ContinuationBase {
    public eh6 channel;

    public Object result;

    public TaskCallback2 listener;

    public long resumeIndex;

    public hm6 holder;

    public int label;

    public SuspendContinuation4(gw0 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SuspendTasks.execute(null, null, null, 0, this);
    }
}
