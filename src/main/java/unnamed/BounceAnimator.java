/*
 * Builds and drives a two-phase animation over a circle's bounds, set by center, radius and
 * direction. update() stores the geometry, sets the shared SegmentValue to the horizontal span
 * centerX ± radius and builds a fresh AnimatorSet. The set holds two ValueAnimators, each half the
 * duration, played one after the other. The first has the vertical flag false and the second true,
 * and both get listeners that share the same state. seekProgress and setProgress then scrub that
 * set by hand.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public class BounceAnimator extends IndicatorAnimation {
    public int centerX;
    public int centerY;
    public int radius;
    public boolean reversed;
    public final SegmentValue state = new SegmentValue();

    public BounceAnimator(AnimationListener kv) {
        super(kv);
    }

    @Override
    public final Animator createAnimator() {
        AnimatorSet s = new AnimatorSet();
        s.setInterpolator(new AccelerateDecelerateInterpolator());
        return s;
    }

    public BounceAnimator setDuration(long dur) {
        setAnimationDuration(dur);
        return this;
    }

    public IndicatorAnimation setProgress(float p) {
        return seekProgress(p);
    }

    // Spreads the requested play time over the child animators in order.
    public BounceAnimator seekProgress(float p) {
        if (animator != null) {
            // Converts progress to milliseconds and hands each child as much as it can hold. For
            // example, with duration 600 and p 0.75, remaining is 450: the first 300 ms child gets
            // 300, and the second gets the other 150.
            long remaining = (long) (p * animationDuration);
            for (Animator a : (((AnimatorSet) animator).getChildAnimations())) {
                ValueAnimator va = (ValueAnimator) a;
                long dur = va.getDuration();
                long playTime = remaining <= dur ? remaining : dur;
                va.setCurrentPlayTime(playTime);
                remaining -= playTime;
            }
        }
        return this;
    }

    public BounceAnimator update(int centerX, int centerY, int radius, boolean reversed) {
        // When all four inputs match the stored ones, this returns early, so the current animator
        // and its play position are kept.
        if (this.centerX == centerX && this.centerY == centerY && this.radius == radius && this.reversed == reversed)
            return this;
        // The animator is rebuilt before the fields change, and each changed call replaces the
        // previous set.
        animator = createAnimator();
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.reversed = reversed;
        state.start = centerX - radius;
        state.end = centerX + radius;
        SegmentBounds bounds = computeBounds(reversed);
        // Integer division gives each phase half the duration, so an odd 301 gives 150 + 150.
        ValueAnimator h = createSegmentAnimator(bounds.firstFrom, bounds.firstTo, animationDuration / 2, false, state);
        ValueAnimator v = createSegmentAnimator(bounds.secondFrom, bounds.secondTo, animationDuration / 2, true, state);
        ((AnimatorSet) animator).playSequentially(h, v);
        return this;
    }

    public final SegmentBounds computeBounds(boolean r) {
        // The four values are passed as centerX−r, centerY−r, centerX+r, centerY+r, or with the
        // signs swapped when reversed. For example, center (50, 40) with r 10 gives 40, 30, 60,
        // 50, or 60, 50, 40, 30.
        return r ? new SegmentBounds(centerX + radius, centerY + radius, centerX - radius, centerY - radius) : new SegmentBounds(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    public final ValueAnimator createSegmentAnimator(int v0, int v1, long dur, boolean vertical, SegmentValue state) {
        ValueAnimator a = ValueAnimator.ofInt(v0, v1);
        a.setInterpolator(new AccelerateDecelerateInterpolator());
        a.setDuration(dur);
        a.addUpdateListener(new SegmentUpdateListener(this, state, vertical));
        return a;
    }
}
