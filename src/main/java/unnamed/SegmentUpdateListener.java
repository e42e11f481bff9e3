package unnamed;

import android.animation.ValueAnimator;

/**
 * Moves one end of the worm segment as its animator runs: the leading end (secondEnd false) or
 * the trailing one; a reversed animation swaps which end is which.
 */
public final class SegmentUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BounceAnimator animation;
    public final SegmentValue value;
    public final boolean secondEnd;

    public SegmentUpdateListener(BounceAnimator animation, SegmentValue value, boolean secondEnd) {
        this.animation = animation;
        this.value = value;
        this.secondEnd = secondEnd;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        int coordinate = (int) animator.getAnimatedValue();
        if (animation.reversed) {
            if (!secondEnd) {
                value.end = coordinate;
            } else {
                value.start = coordinate;
            }
        } else if (!secondEnd) {
            value.start = coordinate;
        } else {
            value.end = coordinate;
        }
        if (animation.listener != null) {
            animation.listener.onValueUpdated(value);
        }
    }
}
