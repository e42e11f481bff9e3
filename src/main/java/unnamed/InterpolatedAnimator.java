/*
 * Builds and scrubs a four-part AnimatorSet for a bounce-style indicator. update rebuilds the set
 * only when center, radius or flip change, storing them in inherited fields and resetting the
 * shared bounds. setProgress and seekProgress both go to applyProgress, which places every child
 * at a computed play time instead of running the set. Until update has created the animator,
 * applying progress does nothing.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class InterpolatedAnimator extends BounceAnimator {
    /**
     * Passed to both segment animators built in update; start, end and count are reset from the
     * center and radius on every rebuild.
     */
    public CounterState bounds;

    public InterpolatedAnimator(AnimationListener keyboardLayout) {
        super(keyboardLayout);
        this.bounds = new CounterState();
    }

    @Override
    public final BounceAnimator setDuration(long duration) {
        setAnimationDuration(duration);
        return this;
    }

    @Override
    public final IndicatorAnimation setProgress(float progress) {
        applyProgress(progress);
        return this;
    }

    public final void applyProgress(float progress) {
        if (this.animator != null) {
            // Progress is a fraction of the whole duration: with animationDuration 1000 and
            // progress 0.5, playTime is 500 ms.
            long playTime = (long) (progress * animationDuration);
            int size = ((AnimatorSet) animator).getChildAnimations().size();
            for (int i = 0; i < size; i++) {
                ValueAnimator valueAnimator = (ValueAnimator) ((AnimatorSet) animator).getChildAnimations().get(i);
                // Each child is positioned relative to its own start delay and clamped to [0,
                // duration]; the second segment, delayed 200 ms, gets 300 ms when playTime is 500.
                long childPlayTime = playTime - valueAnimator.getStartDelay();
                long duration = valueAnimator.getDuration();
                if (childPlayTime > duration) {
                    childPlayTime = duration;
                } else if (childPlayTime < 0) {
                    childPlayTime = 0;
                }
                // The last child, the grow animator, is left untouched while its clamped time is
                // 0, that is before its delay has passed; any child without values is always
                // skipped.
                if ((i != size - 1 || childPlayTime > 0) && valueAnimator.getValues() != null && valueAnimator.getValues().length > 0) {
                    valueAnimator.setCurrentPlayTime(childPlayTime);
                }
            }
        }
    }

    @Override
    public final BounceAnimator seekProgress(float progress) {
        applyProgress(progress);
        return this;
    }

    @Override
    public final BounceAnimator update(int centerX, int centerY, int startRadius, boolean isFlipped) {
        // Same geometry and flip means the existing set is reused and only scrubbed.
        if (this.centerX == centerX && this.centerY == centerY && this.radius == startRadius && this.reversed == isFlipped) {
            return this;
        }
        animator = new AnimatorSet();
        ((AnimatorSet) animator).setInterpolator(new AccelerateDecelerateInterpolator());
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = startRadius;
        this.reversed = isFlipped;
        int[] growRange = new int[2];
        int[] shrinkRange = new int[2];
        // With radius 20 at centerX 100, bounds run from 80 to 120 with count 40; shrink animates
        // 40 to 20 and grow 20 to 40.
        int diameter = startRadius * 2;
        this.bounds.start = centerX - startRadius;
        this.bounds.end = centerX + startRadius;
        this.bounds.count = diameter;
        shrinkRange[0] = diameter;
        shrinkRange[1] = startRadius;
        SegmentBounds segmentBounds = computeBounds(isFlipped);
        // With a duration of 1000 ms both segments last 800 ms and the second starts at 200;
        // shrink covers 0 to 500 and grow 500 to 1000.
        double total = animationDuration;
        long segmentDuration = (long) (0.8d * total);
        long halfDuration = (long) (total * 0.5d);
        ValueAnimator firstAnimator = createSegmentAnimator(segmentBounds.firstFrom, segmentBounds.firstTo, segmentDuration, false, this.bounds);
        ValueAnimator secondAnimator = createSegmentAnimator(segmentBounds.secondFrom, segmentBounds.secondTo, segmentDuration, true, this.bounds);
        secondAnimator.setStartDelay((long) (0.2d * total));
        growRange[0] = startRadius;
        growRange[1] = diameter;
        ValueAnimator shrinkAnimator = ValueAnimator.ofInt(shrinkRange);
        shrinkAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shrinkAnimator.setDuration(halfDuration);
        shrinkAnimator.addUpdateListener(new ViewUpdateListener(this, (byte) 11));
        ValueAnimator growAnimator = ValueAnimator.ofInt(growRange);
        growAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        growAnimator.setDuration(halfDuration);
        growAnimator.addUpdateListener(new ViewUpdateListener(this, (byte) 11));
        growAnimator.setStartDelay(halfDuration);
        ((AnimatorSet) animator).playTogether(firstAnimator, secondAnimator, shrinkAnimator, growAnimator);
        return this;
    }
}
