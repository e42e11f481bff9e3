package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Claims a vertical swipe in one direction (1 up, -1 down) for a gesture target: once the finger
 * has gone past the touch slop that way, mostly vertically, the rest of the gesture is the
 * target's; when it lifts far enough the target is told "Swipe up" or "Swipe down".
 */
public final class GestureHelper {
    public final int direction;
    /** As given by the owner (true for the dock's own helper). */
    public final boolean fromDock;
    public final float slop;
    public final float minDistance;
    public float downX;
    public float downY;
    public boolean claimed;

    public GestureHelper(Context context, int direction, boolean fromDock) {
        this.direction = direction;
        this.fromDock = fromDock;
        this.slop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.minDistance = 48f * context.getResources().getDisplayMetrics().density;
    }

    /** Feeds one event; true while the swipe is claimed (the caller keeps it from other views). armed: a claim may start now. */
    public boolean handle(MotionEvent event, GestureTarget target, boolean armed) {
        target.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                this.claimed = false;
                return false;
            case MotionEvent.ACTION_MOVE: {
                if (!this.claimed && armed) {
                    float dx = event.getRawX() - this.downX;
                    float dy = event.getRawY() - this.downY;
                    // Finger moving up is a negative dy, so "up" (1) needs -dy past the slop.
                    if (-dy * this.direction > this.slop && Math.abs(dy) > Math.abs(dx)) {
                        this.claimed = true;
                    }
                }
                return this.claimed;
            }
            case MotionEvent.ACTION_UP: {
                boolean was = this.claimed;
                this.claimed = false;
                if (was && -(event.getRawY() - this.downY) * this.direction >= this.minDistance) {
                    boolean twoFingers = target.twoFingers;
                    String name = this.direction > 0 ? "Swipe up" : "Swipe down";
                    target.onGesture(twoFingers ? name + " (two fingers)" : name, this.downX > target.splitX);
                }
                return was;
            }
            case MotionEvent.ACTION_CANCEL: {
                boolean was = this.claimed;
                this.claimed = false;
                return was;
            }
            default:
                return this.claimed;
        }
    }
}
