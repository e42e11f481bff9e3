/*
 * A continuation that resumes its owner. invokeSuspend records the incoming result, sets the top
 * bit of stateBits, and re-enters owner.handle, passing itself, so handle can read that state.
 */
package unnamed;

public final class SuspendContinuation6 extends ContinuationImpl {
    public final AudioRouteHandler owner;
    public int stateBits;
    public Object result;
    public SuspendedValue resultHolder;

    public SuspendContinuation6(final AudioRouteHandler owner, final ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        return owner.handle(this);
    }
}
