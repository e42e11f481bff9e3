package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.system.launcher.ios14.R;

/** The wheel stopped on a segment: its discount is stored for the premium offer and shown. */
public final class SpinAnimatorListener extends AnimatorListenerAdapter {
    /** Premium discount (%) of each of the wheel's 12 segments of 30 degrees, clockwise from the pointer. */
    public static final int[] PRIZES = {5, 10, 15, 20, 25, 30, 5, 10, 15, 20, 25, 50};

    public final SpinWheelDialog panel;
    public final int segment;

    public SpinAnimatorListener(SpinWheelDialog panel, int segment) {
        this.panel = panel;
        this.segment = segment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        panel.spinning = false;
        panel.spinAnimator = null;
        RewardsHelper.spinActive = false;
        int discount = PRIZES[segment];
        LauncherPrefs.setSpinWheelDiscount(panel.getContext(), discount);
        panel.showResult(panel.getContext().getString(R.string.spin_wheel_won, discount));
        panel.setControlsEnabled(true);
    }
}
