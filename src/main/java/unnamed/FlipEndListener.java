package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Kind 1: the coin flip animation of the knob ended; the knob lets go of it and onLanded runs. */
public final class FlipEndListener extends AnimatorListenerAdapter {
    public final KnobView knob;
    public final Runnable onLanded;
    public final byte kind;
    public boolean cancelled;

    public FlipEndListener(KnobView knob, Runnable onLanded, byte kind) {
        this.knob = knob;
        this.onLanded = onLanded;
        this.kind = kind;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (knob.animator == animation) {
            knob.animator = null;
        }
        // A flip cancelled by a newer tap reports nothing; the newer flip will.
        if (!cancelled) {
            onLanded.run();
        }
    }
}
