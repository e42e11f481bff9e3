package unnamed;

import android.animation.ValueAnimator;

/**
 * Lifts the target along a half sine wave of height {@code host.bounceHeight}
 * and brings it back to {@code baseY}.
 */
public final class TranslationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final BounceHost host;
    public final LauncherItemView target;
    public final float baseY;

    public TranslationUpdater(BounceHost host, LauncherItemView target, float baseY) {
        this.host = host;
        this.target = target;
        this.baseY = baseY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // sin(pi·f) is near 0 at both ends of the animation and peaks at f = 0.5. abs keeps the
        // lift non-negative even if an interpolator pushes f past 1.
        float abs = (float) Math.abs(Math.sin(animator.getAnimatedFraction() * 3.141592653589793d));
        float offsetY = this.host.bounceHeight * abs;
        // Subtracting moves the view up, since screen y grows downward. With a height of 20 at f =
        // 0.5, it sits at baseY - 20.
        float f = this.baseY - offsetY;
        this.target.setTranslationY(f);
    }
}
