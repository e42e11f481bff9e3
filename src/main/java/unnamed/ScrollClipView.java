/*
 * Horizontal scroll view that restricts its children's drawing to the part of the content
 * currently scrolled into view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.HorizontalScrollView;

public final class ScrollClipView extends HorizontalScrollView {
    @Override
    public final void dispatchDraw(Canvas canvas) {
        canvas.save();
        // The clip is the viewport in scrolled coordinates: scrollX 300 and width 400 clip x to
        // 300–700. save and restore keep the clip from affecting later drawing on the canvas.
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        int scrollX2 = getScrollX() + getWidth();
        int scrollY2 = getScrollY() + getHeight();
        canvas.clipRect(scrollX, scrollY, scrollX2, scrollY2);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public ScrollClipView(Context context) {
        super(context);
    }
}
