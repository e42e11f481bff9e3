package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Runs an action when an animation ends (not when it is cancelled). */
public final class EndActionListener extends AnimatorListenerAdapter {
    public final Runnable action;
    public boolean cancelled;

    public EndActionListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            action.run();
        }
    }
}
