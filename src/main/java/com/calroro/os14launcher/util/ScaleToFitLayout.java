/*
 * After FrameLayout has laid out its children, gives every child that is not GONE a uniform scale
 * no larger than 1. The scale is chosen so the child's laid-out size fits the padded area, and its
 * layout bounds stay unchanged.
 */
package com.calroro.os14launcher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Scales each visible child down so it fits within the padded area.
 */
public class ScaleToFitLayout extends FrameLayout {
    public ScaleToFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleToFitLayout(Context context) {
        super(context);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int availW = (right - left) - getPaddingLeft() - getPaddingRight();
        int availH = (bottom - top) - getPaddingTop() - getPaddingBottom();
        // With no room left inside the padding, children keep whatever scale they had.
        if (availW <= 0 || availH <= 0) return;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            int childW = child.getWidth();
            int childH = child.getHeight();
            // Children without a laid-out size are left as they are.
            if (childW <= 0 || childH <= 0) continue;

            float scaleX = (float) availW / childW;
            float scaleY = (float) availH / childH;
            // Only scale down, never up
            float scale = Math.min(1f, Math.min(scaleX, scaleY));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
