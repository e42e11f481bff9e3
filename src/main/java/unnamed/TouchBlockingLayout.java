/*
 * A RelativeLayout that lets a GestureTracker see every touch headed for its children without
 * taking any of them. Setting touchPaused hides events from the tracker.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public final class TouchBlockingLayout extends RelativeLayout {
    public final GestureTracker gestures;
    public boolean touchPaused = false;

    public TouchBlockingLayout(Context context, String label, String extra, String detail) {
        super(context);
        GestureTracker tracker = new GestureTracker(context);
        tracker.label = label;
        this.gestures = tracker;
        tracker.extra = extra;
        tracker.detail = detail;
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (!this.touchPaused) {
            this.gestures.onTouch(motionEvent);
        }
        // Always returning false means children still receive each event, so the tracker only
        // observes.
        return false;
    }
}
