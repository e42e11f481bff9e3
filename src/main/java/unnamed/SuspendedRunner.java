/*
 * Continuation for a Suspender. invokeSuspend stores the resumed result, sets the sign bit of
 * state, and re-enters owner.resume with itself.
 */
package unnamed;

public final class SuspendedRunner
        extends ContinuationBase {

    public final Suspender owner;
    public Object value;
    public int state;

    public SuspendedRunner(Suspender prop, ContinuationRef continuation) {
        super(continuation);
        this.owner = prop;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.value = result;
        this.state = (state | 0x80000000);
        return owner.resume(null, this);
    }
}
