/*
 * For kind 11, writes the animator's current int value into the InterpolatedAnimator owner's
 * bounds.count and passes those bounds to its listener when one is set. Any other kind ignores the
 * frame.
 */
package unnamed;

import android.animation.ValueAnimator;

/** Kind 11: sets the thin worm's height (bounds.count) as its animator runs and reports it. */
public final class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final Object owner;
    public final byte kind;

    public ViewUpdateListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 11: {
                InterpolatedAnimator animation = (InterpolatedAnimator) owner;
                // The cast needs an animator that yields Integer values; a float animator throws
                // ClassCastException here.
                animation.bounds.count = (int) animator.getAnimatedValue();
                if (animation.listener != null) {
                    animation.listener.onValueUpdated(animation.bounds);
                }
                break;
            }
            default:
                break;
        }
    }
}
