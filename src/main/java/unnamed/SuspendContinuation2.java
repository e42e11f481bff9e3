/*
 * Holds a suspend operation's state between suspensions, with fields for indices, a start time, a
 * failure and a result holder. Resuming stores the input as result and re-enters owner.invoke with
 * this continuation.
 */
package unnamed;

public final class SuspendContinuation2 extends ContinuationBase {
    public int firstIndex;
    public long startTime;
    public int labelState;
    public int secondIndex;
    public Throwable failure;
    public ContinuationLike resultHolder;
    public Object result;
    public final SuspendOperation owner;

    public SuspendContinuation2(SuspendOperation owner, MutatePriority completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        this.result = input;
        // Sets the top bit of labelState before re-entering and leaves the lower bits unchanged.
        this.labelState |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
