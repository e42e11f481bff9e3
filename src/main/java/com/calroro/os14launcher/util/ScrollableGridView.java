/*
 * GridView that, while `expanded` is true, measures against a near-unbounded height and writes the
 * result into its layout params, so it takes the full height of all its rows instead of scrolling
 * within a smaller height.
 */
package com.calroro.os14launcher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

public class ScrollableGridView extends GridView {

    public boolean expanded = true; // default = expanded (full height)

    public ScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableGridView(Context context) {
        super(context);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // A MeasureSpec keeps its mode in the top two bits, so the size is shifted right by
            // two to fit the remaining bits.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            ViewGroup.LayoutParams params = getLayoutParams();
            // Requires layout params to be present; the measured full height becomes the fixed
            // height for layout.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
