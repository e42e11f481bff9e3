/*
 * Carries one resume step for outer. invokeSuspendStep stores the result and sets the top bit of
 * label with Integer.MIN_VALUE, keeping its lower bits, then returns whatever outer.execute(this)
 * returns.
 */
package unnamed;

public final class ContinuationState extends iw0 {
    public Object result;
    public int label;
    public CapturedState captured;
    public long capturedTime;
    public final CallbackTarget outer;

    public ContinuationState(CallbackTarget callbackTarget, iw0 continuationImpl) {
        super(continuationImpl);
        this.outer = callbackTarget;
    }

    @Override
    public final Object invokeSuspendStep(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.outer.execute(this);
    }
}
