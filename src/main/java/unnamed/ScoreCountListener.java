package unnamed;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * Counts the result overlay's score label up (BackgroundTask3 case 27): each frame shows the
 * animator's current value; a newer show or dismiss of the overlay (another token) stops it.
 * shown holds the last value written, sincePop when it was written (uptime ms); the final pop
 * is started by BackgroundTask3 itself.
 */
public final class ScoreCountListener implements ValueAnimator.AnimatorUpdateListener {
    public final ResultOverlay overlay;
    public final int token;
    public final TextView label;
    public final int[] shown;
    public final long[] sincePop;
    public final int target;

    public ScoreCountListener(ResultOverlay overlay, int token, TextView label, int[] shown, long[] sincePop, int target) {
        this.overlay = overlay;
        this.token = token;
        this.label = label;
        this.shown = shown;
        this.sincePop = sincePop;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        if (token != overlay.showToken) {
            animator.cancel();
            return;
        }
        int value = (Integer) animator.getAnimatedValue();
        if (value == shown[0]) return;
        shown[0] = value;
        label.setText(String.valueOf(value));
        sincePop[0] = SystemClock.uptimeMillis();
    }
}
