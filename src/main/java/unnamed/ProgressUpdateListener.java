package unnamed;

import android.animation.ValueAnimator;

/** Kind 0: each frame of a progress drawable's phase loop moves its phase and redraws it. */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final WatchFaceDrawable drawable;
    public final IndicatorSpec spec;
    public final byte kind;

    public ProgressUpdateListener(WatchFaceDrawable drawable, IndicatorSpec spec, byte kind) {
        this.drawable = drawable;
        this.spec = spec;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        drawable.animationFraction = animator.getAnimatedFraction();
        drawable.invalidateSelf();
    }
}
