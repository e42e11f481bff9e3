package unnamed;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class InterpolatedAnimator extends BounceAnimator {
    public CounterState bounds;

    public InterpolatedAnimator(KeyboardLayout keyboardLayout) {
        super(keyboardLayout);
    }

    @Override
    public final BounceAnimator setDuration(long duration) {
        applyDuration(duration);
        return this;
    }

    @Override
    public final AnimationHandle setProgress(float progress) {
        applyProgress(progress);
        return this;
    }

    public final void applyProgress(float progress) {
        if (this.animatorSet != null) {
            long playTime = (long) (progress * baseDuration);
            int size = ((AnimatorSet) animatorSet).getChildAnimations().size();
            for (int i = 0; i < size; i++) {
                ValueAnimator valueAnimator = (ValueAnimator) ((AnimatorSet) animatorSet).getChildAnimations().get(i);
                long childPlayTime = playTime - valueAnimator.getStartDelay();
                long duration = valueAnimator.getDuration();
                if (childPlayTime > duration) {
                    childPlayTime = duration;
                } else if (childPlayTime < 0) {
                    childPlayTime = 0;
                }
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
        if (this.centerX == centerX && this.centerY == centerY && this.radius == startRadius && this.reversed == isFlipped) {
            return this;
        }
        animatorSet = new AnimatorSet();
        ((AnimatorSet) animatorSet).setInterpolator(new AccelerateDecelerateInterpolator());
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = startRadius;
        this.reversed = isFlipped;
        int[] growRange = new int[2];
        int[] shrinkRange = new int[2];
        int diameter = startRadius * 2;
        this.bounds.start = centerX - startRadius;
        this.bounds.end = centerX + startRadius;
        this.bounds.length = diameter;
        shrinkRange[0] = diameter;
        shrinkRange[1] = startRadius;
        SegmentBounds segmentBounds = computeBounds(isFlipped);
        double total = baseDuration;
        long segmentDuration = (long) (0.8d * total);
        long halfDuration = (long) (total * 0.5d);
        ValueAnimator firstAnimator = createSegmentAnimator(segmentBounds.firstStart, segmentBounds.firstEnd, segmentDuration, false, this.bounds);
        ValueAnimator secondAnimator = createSegmentAnimator(segmentBounds.secondStart, segmentBounds.secondEnd, segmentDuration, true, this.bounds);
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
        ((AnimatorSet) animatorSet).playTogether(firstAnimator, secondAnimator, shrinkAnimator, growAnimator);
        return this;
    }
}
