package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;

/**
 * A page indicator animation: builds its animator, runs it for animationDuration (350 ms unless
 * set) or seeks it to a progress, and reports its values to the listener.
 */
public abstract class IndicatorAnimation {
    public long animationDuration = 350;
    public final AnimationListener listener;
    public Animator animator;

    public IndicatorAnimation(AnimationListener listener) {
        this.listener = listener;
        this.animator = createAnimator();
    }

    public abstract Animator createAnimator();

    /** Seeks the animation to progress (0 to 1) instead of running it. */
    public abstract IndicatorAnimation setProgress(float progress);

    public IndicatorAnimation setAnimationDuration(long duration) {
        this.animationDuration = duration;
        if (animator instanceof ValueAnimator) {
            animator.setDuration(duration);
        }
        return this;
    }

    public void start() {
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    public void end() {
        if (animator != null && animator.isStarted()) {
            animator.end();
        }
    }
}
