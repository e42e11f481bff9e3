/*
 * Suspend-style step that, when run, dispatches a DecayController's current value with a fixed
 * delay. invoke builds a fresh instance through create, which stores the completion and input, and
 * then runs that instance at once. invokeSuspend reads the controller from that input.
 */
package unnamed;

public final class SetStateContinuation extends AnimationContinuation implements BinaryFunction {
    public final long delayMillis;
    public Object input;

    public SetStateContinuation(long delayMillis, MutatePriority continuation) {
        super(2, continuation);
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object invoke(Object input, Object continuationParam) {
        // A new instance for each call keeps delayMillis but gives every invocation its own input.
        SetStateContinuation f = (SetStateContinuation)this.create((MutatePriority)continuationParam, (DecayCalculator)input);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        f.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final MutatePriority create(MutatePriority completion, Object value) {
        SetStateContinuation f = new SetStateContinuation(this.delayMillis, completion);
        f.input = value;
        return f;
    }

    @Override
    public final Object invokeSuspend(Object awaitPointerEventScope) {
        ShortcutPrefs.throwOnFailure(awaitPointerEventScope);
        // input must be a DecayCalculator, as set by create; otherwise the cast throws.
        DecayController controller = ((DecayCalculator) input).controller;
        controller.dispatch(controller.current, this.delayMillis, 1);
        return kotlin.Unit.INSTANCE;
    }

}
