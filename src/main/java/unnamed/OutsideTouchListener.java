/*
 * Passes touches outside a dialog's content box to the dialog itself. The box is the content
 * view's bounds shifted by the anchor rectangle's left and top, captured at construction; touches
 * inside return false so normal dispatch continues. Outside touches are copied, an up becomes an
 * outside action, and below Android P the copy becomes a down just past the window touch slop
 * before going to the dialog's onTouchEvent.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final android.app.Dialog target;
    public final int left;
    public final int top;
    public final int slop;

    public OutsideTouchListener(android.app.Dialog target, Rect anchorRect) {
        this.target = target;
        this.left = anchorRect.left;
        this.top = anchorRect.top;
        this.slop = ViewConfiguration.get(target.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The touched view must contain a child with the platform content id.
        View contentView = view.findViewById(android.R.id.content);
        int contentLeft = left + contentView.getLeft();
        int contentRight = contentView.getWidth() + contentLeft;
        int contentTop = top + contentView.getTop();
        int contentBottom = contentView.getHeight() + contentTop;
        if (new RectF(contentLeft, contentTop, contentRight, contentBottom).contains(event.getX(), event.getY())) {
            // inside dialog - let it handle the event
            return false;
        }
        MotionEvent eventCopy = MotionEvent.obtain(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            eventCopy.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Older platforms get a down event placed just outside the touch slop
            eventCopy.setAction(MotionEvent.ACTION_DOWN);
            // One pixel beyond the slop on both axes, e.g. a slop of 16 gives (-17, -17).
            float offset = -slop - 1;
            eventCopy.setLocation(offset, offset);
        }
        view.performClick();
        return target.onTouchEvent(eventCopy);
    }
}
