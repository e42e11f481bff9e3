/*
 * Animator listener that sets its target view to GONE when the animation ends. Modes 0, 1 and any
 * other value all take this same action.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideOnEndListener extends AnimatorListenerAdapter {
    /**
     * Picks a branch of the switch in onAnimationEnd; the constructor stores it without a range
     * check.
     */
    public final byte mode;
    public final View target;

    public HideOnEndListener(View v, byte mode) {
        this.mode = mode;
        target = v;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                target.setVisibility(View.GONE);
                break;
            case 1:
                target.setVisibility(View.GONE);
                break;
            default:
                target.setVisibility(View.GONE);
                break;
        }
    }
}
