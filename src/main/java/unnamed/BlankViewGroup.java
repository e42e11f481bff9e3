/*
 * A ViewGroup that takes no space and lays nothing out: it measures to 0 by 0, ignores layout
 * requests and reports no children. It returns null from invalidateChildInParent, which ends the
 * invalidation walk there, so child invalidations never reach the parents above.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class BlankViewGroup extends ViewGroup {
    public BlankViewGroup(Context c) { super(c); }
    @Override public final void onLayout(boolean changed, int l, int t, int r, int b) { }
    @Override public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }
    @Override public final void requestLayout() { }
    @Override public final void forceLayout() { }
    @Override public final ViewParent invalidateChildInParent(int[] location, Rect dirty) {
        return null;
    }
    @Override public int getChildCount() { return 0; }
    public final void drawChildWithCanvas(RenderContext rc, View child, long drawingTime) {
        // Ensures CanvasHolder is initialized before drawing.
        Canvas sharedCanvas = CanvasHolder.canvas;
        // rc must be a CanvasRenderContext, or the cast throws ClassCastException before anything
        // is drawn.
        super.drawChild(((CanvasRenderContext) rc).canvas, child, drawingTime);
    }
}
