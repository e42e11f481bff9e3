/*
 * Advances the drawer animation once per display frame, using progress, velocity, target and
 * timing fields kept on MainActivity. An opening drawer eases exponentially toward its target,
 * while a closing one follows a damped spring. Each frame pushes the new progress to the drawer
 * view. The callback reposts itself until the motion settles, then reports a finished close.
 */
package unnamed;

import android.view.Choreographer;
import android.widget.RelativeLayout;

import com.calroro.os14launcher.activity.MainActivity;

public final class SmoothScrollFrameCallback implements Choreographer.FrameCallback {
    public final MainActivity activity;

    public SmoothScrollFrameCallback(MainActivity activity) {
        this.activity = activity;
    }

    // Choreographer.FrameCallback
    @Override
    public final void doFrame(long frameTimeNanos) {
        MainActivity mainActivity = activity;
        if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            mainActivity.drawerAnimating = false;
            return;
        }

        long previousFrameTimeNanos = mainActivity.lastFrameTimeNanos;
        float dt;
        // The first frame, or a clock that did not advance, assumes 16ms; longer gaps are capped
        // at 50ms so that a stall cannot make the drawer jump.
        if (previousFrameTimeNanos == 0 || frameTimeNanos - previousFrameTimeNanos <= 0) {
            dt = 0.016f;
        } else {
            dt = Math.min(0.05f, (frameTimeNanos - previousFrameTimeNanos) / 1_000_000_000f);
        }
        mainActivity.lastFrameTimeNanos = frameTimeNanos;

        float currentProgress = mainActivity.drawerProgress;
        float nextProgress;
        boolean drawerOpen = mainActivity.drawerOpen;

        if (drawerOpen) {
            // Decay factor with a 30ms time constant; at dt 0.016, k = exp(-0.533), which is about
            // 0.59.
            float k = (float) Math.exp(-dt / 0.03f);
            nextProgress = MathUtil.scaleOffset(1.0f, k, mainActivity.drawerTarget - currentProgress, currentProgress);
            mainActivity.drawerVelocity = (nextProgress - currentProgress) / dt;
        } else {
            // Spring with stiffness 196 and damping 21, giving a natural frequency of 14 per
            // second and a damping ratio of 21/28 = 0.75, so it overshoots slightly.
            float acceleration = (mainActivity.drawerTarget - currentProgress) * 196f - 21f * mainActivity.drawerVelocity;
            mainActivity.drawerVelocity += acceleration * dt;
            nextProgress = currentProgress + mainActivity.drawerVelocity * dt;

            // When closing toward 0, progress is held at 0 rather than overshooting below it.
            if (mainActivity.drawerTarget <= 0f && nextProgress < 0f) {
                nextProgress = 0f;
                mainActivity.drawerVelocity = 0f;
            }
        }

        // The drawer snaps to the target and stops once it is within 0.002 and moving slower than
        // 0.02 per second.
        if (Math.abs(mainActivity.drawerTarget - nextProgress) < 0.002f
                && Math.abs(mainActivity.drawerVelocity) < 0.02f) {
            nextProgress = mainActivity.drawerTarget;
            mainActivity.drawerVelocity = 0f;
            mainActivity.drawerAnimating = false;
        }
        mainActivity.drawerProgress = nextProgress;

        RelativeLayout drawerView = mainActivity.drawerView;
        if (drawerView != null) {
            mainActivity.applyDrawerProgress(drawerView, nextProgress);
        }

        if (mainActivity.drawerAnimating) {
            Choreographer.getInstance().postFrameCallback(this);
        } else {
            if (mainActivity.drawerClosing && nextProgress <= 0f) {
                mainActivity.onDrawerClosed();
            }
        }
    }
}
