/*
 * Square ViewGroup module that shows its first three children as large tiles and any later ones as
 * small tiles, all on a square centred in its bounds. onMeasure sizes the children and the
 * background corner radius from the shorter spec size, and onLayout places them by fractions of
 * that square, mirrored for right-to-left layouts. While the direct parent is a PanelGridView with
 * ready set, clicks are swallowed and accessibility marks the view clickable, with editName as its
 * description.
 */
package com.calroro.os14launcher.panel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import unnamed.Highlightable;
import unnamed.PanelBackgroundDrawable;

// One panel module: child views laid out on a square with a rounded background.
public class PanelModuleView extends ViewGroup implements Highlightable {

    public final PanelBackgroundDrawable backgroundDrawable;
    public CharSequence editName;

    public PanelModuleView(Context c) { this(c, null); }
    public PanelModuleView(Context c, AttributeSet a) {
        super(c, a);
        this.backgroundDrawable = new PanelBackgroundDrawable(c, 3);
        setBackground(backgroundDrawable);
    }
    @Override public final void setHighlighted(boolean v) { }

    // Keep children inside this view's bounds.
    @Override public final void dispatchDraw(Canvas canvas) {
        // save and restore keep the clip from reaching any drawing done after the children.
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void setEditName(CharSequence n) { this.editName = n; }
    @Override public boolean performClick() {
        // Only the direct parent is checked here, whereas PanelGlyphButton walks up through all
        // ancestors.
        if (getParent() instanceof PanelGridView && ((PanelGridView) getParent()).ready) return false;
        return super.performClick();
    }
    @Override public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo i) {
        super.onInitializeAccessibilityNodeInfo(i);
        if (getParent() instanceof PanelGridView && ((PanelGridView) getParent()).ready) { AccessibilityNodeInfoCompat.wrap(i).setClickable(true); if (editName != null) i.setContentDescription(editName); }
    }
    @Override public void onMeasure(int wSpec, int hSpec) {
        int w = MeasureSpec.getSize(wSpec), h = MeasureSpec.getSize(hSpec);
        int side = Math.min(w, h);
        // Example: a side of 200 gives large tiles of 72 px, small tiles of 34 px and a corner
        // radius of 38.
        int big = Math.round (side * 0.36f), small = Math.round(side * 0.17f);
        for (int i = 0; i < getChildCount(); i++) {
            int s = (i < 3) ? big : small;
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(s, MeasureSpec.EXACTLY));
        }
        float radius = side * 0.19f;
        // Flags a rebuild only when the radius changes.
        if (backgroundDrawable.radius != radius) {
            backgroundDrawable.radius = radius;
            backgroundDrawable.needsRebuild = true;
            backgroundDrawable.invalidateSelf();
        }
        setMeasuredDimension(w, h);
    }

    @Override public void onLayout(boolean ch, int l, int t, int r, int b) {
        float w = r - l, h = b - t, side = Math.min(w, h);
        float xo = (w - side) / 2f, yo = (h - side) / 2f;
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        for (int i = 0; i < getChildCount(); i++) {
            float xf, yf;
            // Large tiles sit top-left, top-right and bottom-left. Small tiles k=0 to 3 fill a 2x2
            // cluster around 0.735, 0.735, at 0.635 or 0.835 on each axis.
            if (i < 3) {
                xf = (i == 1) ? .735f : .265f;
                yf = (i == 2) ? .735f : .265f;
            } else {
                int k = i - 3;
                xf = .735f + ((k % 2 == 0) ? -.10f : .10f);
                yf = .735f + (k < 2 ? -.10f : .10f);
            }
            if (rtl) xf = 1 - xf;
            View c = getChildAt(i);
            // Example: 240x200 bounds give a side of 200 and xo of 20, so child 0 at 72 px gets
            // left 37 and top 17.
            int s = c.getMeasuredWidth(), cx = Math.round(xo + xf * side - s / 2f), cy = Math.round(yo + yf * side - s / 2f);
            c.layout(cx, cy, cx + s, cy + s);
        }
    }
}
