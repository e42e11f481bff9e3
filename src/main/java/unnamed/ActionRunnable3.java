/*
 * Defers one animation dispatch to a later run: the index fixed at construction picks which
 * AnimationTarget dispatch method receives the stored int.
 */
package unnamed;

public final class ActionRunnable3 implements TargetAction {
    public final byte index;
    public final AnimationTarget argument;
    public final int deferred;

    public ActionRunnable3(AnimationTarget animationTarget, int value, byte index) {
        this.index = index;
        this.argument = animationTarget;
        this.deferred = value;
    }

    @Override
    public final void run() {
        byte action = this.index;
        int value = this.deferred;
        AnimationTarget animationTarget = this.argument;
        // Index 0 dispatches start and 1 dispatches repeat; every other byte value, negatives
        // included, falls through to end.
        switch (action) {
            case 0:
                animationTarget.dispatchStart(value);
                return;
            case 1:
                animationTarget.dispatchRepeat(value);
                return;
            default:
                animationTarget.dispatchEnd(value);
                return;
        }
    }
}
