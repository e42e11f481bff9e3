/*
 * Full-size FrameLayout that wraps one child view and passes every intercepted touch event to a
 * PendingAction without ever taking over the gesture. Its removeAllViews also destroys any
 * children that are Records.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public final class TouchInterceptLayout extends FrameLayout {
    public final PendingAction touchHandler;

    public TouchInterceptLayout(Context context, View view, PendingAction touchHandler) {
        super(context);
        this.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.addView(view);
        this.touchHandler = touchHandler;
    }

    @Override
    public final void removeAllViews() {
        // Record children are collected first, and destroy is called only after
        // super.removeAllViews has detached every child.
        ArrayList<Record> arrayList = new ArrayList<Record>();
        for (int n = 0; n < this.getChildCount(); ++n) {
            View view = this.getChildAt(n);
            if (!(view instanceof Record)) continue;
            arrayList.add((Record)view);
        }
        super.removeAllViews();
        int size = arrayList.size();
        for (int i = 0; i < size; ++i) {
            ((Record)arrayList.get(i)).destroy();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        this.touchHandler.handleTouch(motionEvent);
        // Always returns false, so touches still reach the children after handleTouch has seen
        // them.
        return false;
    }
}
