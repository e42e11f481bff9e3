/*
 * Stores the arguments of one GradientPainter.render call and replays them through the
 * two-argument BinaryFunction interface. invoke supplies the composer and the flag value at call
 * time.
 */
package unnamed;

public final class AnimationStepAction implements BinaryFunction {
    public final int startValue;
    public final int endValue;
    public final boolean reverse;
    public final int duration;
    public final ValueSupplier fromState;
    public final ValueSupplier toState;
    public final ComposeModifier easing;

    public AnimationStepAction(int startValue, int endValue, boolean reverse, int duration, ValueSupplier fromState, ValueSupplier toState, ComposeModifier easing, int mask) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.reverse = reverse;
        this.duration = duration;
        this.fromState = fromState;
        this.toState = toState;
        this.easing = easing;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int l = IntUtils.toFlags(1);
        // The first argument must be an ef2 and the second an Integer; any other type makes the
        // cast throw ClassCastException.
        ef2 composer = (ef2) first;
        ((Integer) second).intValue();
        GradientPainter.render(this.startValue, this.endValue, this.reverse, this.duration, this.fromState, this.toState, this.easing, composer, l);
        return kotlin.Unit.INSTANCE;
    }
}
