/*
 * Advances a damped spring one frame at a time toward a target, tracking value and target by
 * default or displayValue and endTarget in mode 2. step returns false once there is nothing to
 * animate, and a reached target is reported once more before finished is set.
 */
package unnamed;

import android.view.animation.AnimationUtils;

public final class SpringAnimator2 {
    public double velocity;
    public double value;
    public double lastVelocity;
    public double target;
    public double limit;
    public double prevValue;
    public double limitValue;
    public double endTarget;
    public double prevEndValue;
    public double displayValue;
    public SpringParams animation;
    public long currentFrameTime;
    public long lastFrameTime;
    public int mode;
    public boolean reached;
    public boolean finished;

    public final boolean step() {
        if (animation == null || finished) return false;
        if (reached) {
            finished = true;
            return true;
        }
        currentFrameTime = AnimationUtils.currentAnimationTimeMillis();
        // Frame time in seconds is capped at 0.016 and a zero gap also uses 0.016, so a long pause
        // cannot produce one huge step.
        float delta = Math.min((currentFrameTime - lastFrameTime) / 1000.0f, 0.016f);
        if (delta == 0.0f) delta = 0.016f;
        lastFrameTime = currentFrameTime;
        if (mode == 2) {
            SpringParams params = animation;
            double velocity = this.velocity;
            double d = 1.0 - ((double) delta * params.damping);
            // Stiffness pulls toward endTarget and damping scales the old velocity by 1 -
            // dt*damping; stiffness 200, damping 10, dt 0.016, gap 100 and velocity 0 give 320,
            // moving position 0 to 5.12.
            double val = ((float) ((endTarget - prevEndValue) * params.stiffness * (double) delta)) + (velocity * d);
            velocity = prevEndValue + (val * (double) delta);
            displayValue = velocity;
            this.velocity = val;
            // On a crossing, or within 1.0 of the target, the value snaps to the target and
            // reached is set.
            if (isOvershoot(velocity, limitValue, endTarget)) {
                reached = true;
                displayValue = endTarget;
                return true;
            }
            prevEndValue = displayValue;
            return true;
        } else {
            SpringParams params = animation;
            double velocity = this.velocity;
            double d = 1.0 - ((double) delta * params.damping);
            // Same update as mode 2, using target and prevValue.
            double val = ((float) ((target - prevValue) * params.stiffness * (double) delta)) + (velocity * d);
            velocity = prevValue + (val * (double) delta);
            value = velocity;
            this.velocity = val;
            if (isOvershoot(velocity, limit, target)) {
                reached = true;
                value = target;
                return true;
            }
            prevValue = value;
            return true;
        }
    }

    /**
     * True when current has crossed target from prev's side, when prev equals target and the signs
     * of lastVelocity and current differ, or when current is less than 1.0 from target.
     */
    public final boolean isOvershoot(double current, double prev, double target) {
        int direction;
        if (prev < target && current > target) return true;
        if (prev > target) direction = 1;
        else if (prev != target) direction = -1;
        else direction = 0;
        if (direction > 0 && current < target) return true;
        if (direction == 0 && Math.signum(lastVelocity) != Math.signum(current)) return true;
        return !(Math.abs(current - target) >= 1.0);
    }
}
