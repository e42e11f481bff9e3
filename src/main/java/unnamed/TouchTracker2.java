/*
 * Counts touch gestures and measures how far the finger travels in screen coordinates. A down
 * event starts a gesture, recording its start point and clearing the distance; moves and the up
 * event add the straight step from the last raw point; cancels are only counted.
 */
package unnamed;

import android.view.MotionEvent;

public final class TouchTracker2 {
    public long cancelCount;
    public long downCount;
    public float downRawX;
    public float downRawY;
    public float downX;
    public float downY;
    public double lastRawX;
    public double lastRawY;
    public long moveCount;
    public double totalDistance;
    public long upCount;

    public final void onTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                if (action != 2) {
                    if (action != 3) {
                        // Codes other than down (0), up (1), move (2) and cancel (3) are ignored,
                        // including pointer actions whose getAction value carries index bits.
                        return;
                    }
                    this.cancelCount++;
                    return;
                }
                // Batched samples count one by one, but the distance uses only the newest point:
                // down at (0,0), then a move with two history samples ending at (3,4), adds 3
                // moves and 5 to the distance.
                this.moveCount = motionEvent.getHistorySize() + 1 + this.moveCount;
                this.totalDistance = Math.hypot(motionEvent.getRawX() - this.lastRawX, motionEvent.getRawY() - this.lastRawY) + this.totalDistance;
                this.lastRawX = motionEvent.getRawX();
                this.lastRawY = motionEvent.getRawY();
                return;
            }
            this.upCount++;
            this.totalDistance = Math.hypot(motionEvent.getRawX() - this.lastRawX, motionEvent.getRawY() - this.lastRawY) + this.totalDistance;
            this.lastRawX = motionEvent.getRawX();
            this.lastRawY = motionEvent.getRawY();
            return;
        }
        this.downCount++;
        // The distance resets for each gesture while the counts keep growing across gestures.
        this.totalDistance = 0.0d;
        this.lastRawX = motionEvent.getRawX();
        this.lastRawY = motionEvent.getRawY();
        this.downX = motionEvent.getX();
        this.downY = motionEvent.getY();
        this.downRawX = motionEvent.getRawX();
        this.downRawY = motionEvent.getRawY();
    }
}
