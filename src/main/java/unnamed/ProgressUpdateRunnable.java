package unnamed;

import android.animation.ValueAnimator;

import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.system.launcher.ios14.R;

/**
 * Kind 1 (BackgroundTask kind 5, on the UI thread): a theme download reached progress percent; the apply button's
 * progress background moves there (drawable level, 100 per percent) and its text shows the percent.
 */
public final class ProgressUpdateRunnable implements Runnable {
    public final ThemeDetailActivity activity;
    public final int progress;
    public final byte kind;

    public ProgressUpdateRunnable(ThemeDetailActivity activity, int progress, byte kind) {
        this.activity = activity;
        this.progress = progress;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isDestroyed()) {
            return;
        }
        int from = activity.progress;
        activity.progress = progress;
        if (activity.progressAnimator != null && activity.progressAnimator.isRunning()) {
            activity.progressAnimator.cancel();
        }
        ValueAnimator animator = ValueAnimator.ofInt(from * 100, progress * 100);
        animator.setDuration(200);
        animator.addUpdateListener(a -> activity.applyButton.getBackground().setLevel((int) a.getAnimatedValue()));
        activity.progressAnimator = animator;
        animator.start();
        activity.applyButton.setText(activity.getString(R.string.theme_downloading, progress));
    }
}
