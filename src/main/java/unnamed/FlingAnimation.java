/*
 * Passes a scroll amount through a fling state and a decay calculator: the amount becomes an
 * offset, the calculator consumes it, and the result is converted back into a scroll amount.
 */
package unnamed;

public final class FlingAnimation implements FlingFunction {
    public final FlingState animationState;
    public final DecayCalculator decay;

    public FlingAnimation(FlingState animationState, DecayCalculator decay) {
        this.animationState = animationState;
        this.decay = decay;
    }

    @Override
    public final float computeValue(float f) {
        float abs = Math.abs(f);
        // Only a nonzero amount is checked against isActive, so zero still passes when the state
        // reports inactive.
        if (abs != 0.0f && !(Boolean) this.animationState.isActive.invoke()) {
            throw new AnimationCancelledException("The fling animation was cancelled", (byte) 0);
        }
        long offset = this.animationState.toOffset(this.animationState.toScrollDelta(f));
        return this.animationState.fromScrollDelta(this.animationState.toFloat(this.decay.consume(2, offset)));
    }
}
