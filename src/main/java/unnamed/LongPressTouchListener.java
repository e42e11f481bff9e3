/*
 * Turns one touch sequence into a long-press gesture. On press it records the raw position and
 * posts a LongPressTask to the main-thread handler, due after 400 ms. Moving beyond the touch
 * slop, releasing or cancelling first removes that task. While longPressed is true, moves go to
 * host.activity.onLongPressMove, and a release or cancel calls onLongPressEnd and dismisses the
 * host's dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/** Detects a long press and forwards the following drag and release to the host's activity. */
public final class LongPressTouchListener implements View.OnTouchListener {
    public final WidgetPickerController host;
    /**
     * Main-looper handler, so the delayed task runs on the UI thread, where the touch events
     * arrive.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public boolean longPressed;
    public float downX;
    public float downY;
    public final float touchSlop;
    /**
     * Null whenever no task is pending, which is why every removal is guarded.
     */
    public LongPressTask pendingLongPress;

    public LongPressTouchListener(WidgetPickerController host, TouchCallback listener) {
        this.host = host;
        this.listener = listener;
        // The slop is the platform's scaled value for the host activity's display.
        this.touchSlop = ViewConfiguration.get(host.activity).getScaledTouchSlop();
    }

    public final TouchCallback listener;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates keep the slop test stable even if the view moves under
                // the finger.
                downX = event.getRawX();
                downY = event.getRawY();
                longPressed = false;
                pendingLongPress = new LongPressTask(this, v, (byte) 1);
                handler.postDelayed(pendingLongPress, 400L);
                // Returning false leaves the view's own handling of the press untouched.
                return false;
            case MotionEvent.ACTION_MOVE:
                // After a long press, every move is consumed and forwarded as a drag.
                if (longPressed) {
                    host.activity.onLongPressMove(event.getRawX(), event.getRawY());
                    return true;
                }
                // Moving beyond the touch slop cancels the pending long press.
                if (Math.abs(event.getRawX() - downX) > touchSlop
                        || Math.abs(event.getRawY() - downY) > touchSlop) {
                    if (pendingLongPress != null) {
                        handler.removeCallbacks(pendingLongPress);
                        pendingLongPress = null;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (pendingLongPress != null) {
                    handler.removeCallbacks(pendingLongPress);
                    pendingLongPress = null;
                }
                // Cancel ends the drag like a release but returns false and leaves the parent's
                // intercept flag alone.
                if (longPressed) {
                    longPressed = false;
                    host.activity.onLongPressEnd(event.getRawX(), event.getRawY());
                    host.dismissDialog();
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pendingLongPress != null) {
                    handler.removeCallbacks(pendingLongPress);
                    pendingLongPress = null;
                }
                if (longPressed) {
                    longPressed = false;
                    host.activity.onLongPressEnd(event.getRawX(), event.getRawY());
                    // Clearing the flag lets the parent intercept touches again in later gestures.
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    host.dismissDialog();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
