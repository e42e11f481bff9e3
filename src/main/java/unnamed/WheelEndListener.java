package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.function.IntConsumer;

/** Kind 2: the decision wheel stopped; onSpun is told the option it chose before spinning. */
public final class WheelEndListener extends AnimatorListenerAdapter {
    public final IntConsumer onSpun;
    public final int winner;
    public final byte kind;
    public boolean cancelled;

    public WheelEndListener(IntConsumer onSpun, int winner, byte kind) {
        this.onSpun = onSpun;
        this.winner = winner;
        this.kind = kind;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            onSpun.accept(winner);
        }
    }
}
