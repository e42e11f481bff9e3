/*
 * Hosts a vertical seekbar found among the inflated children, giving it a clear track and
 * near-white fill, rounding its ends to half its width and re-applying its value when its height
 * changes. While the parent is a ready PanelGridView, this view intercepts every touch and then
 * declines it, so the seekbar gets nothing and the event returns to the parent; the same state
 * makes it clickable for accessibility, labeled by editName. cancelPressedTouch ends a press in
 * progress by sending the seekbar a synthetic cancel.
 */
package com.calroro.os14launcher.panel;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;

import desktop.CustomViews.BoxedVerticalSeekbar;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import unnamed.PanelBackgroundDrawable;
import unnamed.TouchCancelListener;

/**
 * Panel tile hosting a {@link BoxedVerticalSeekbar}.
 *
 * <p>While the parent grid is ready, touches are intercepted by this view and
 * not handled by it, so the seekbar does not receive them.</p>
 */
public class PanelSliderView extends RelativeLayout implements TouchCancelListener {
    /**
     * Set by onFinishInflate to the first BoxedVerticalSeekbar child; stays null without one, and
     * every use checks for null.
     */
    public BoxedVerticalSeekbar seekbar;
    /**
     * Last nonzero seekbar height seen in onLayout; 0 until the first laid-out pass.
     */
    public int lastHeight;
    public CharSequence editName;

    public final boolean isInEnabledGrid() {
        return getParent() instanceof PanelGridView
                && ((PanelGridView) getParent()).ready;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BoxedVerticalSeekbar) {
                seekbar = (BoxedVerticalSeekbar)child;
                seekbar.setTrackColor(0);
                seekbar.setFillColor(0xF0FFFFFF);
                break;
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (seekbar != null) {
            // A 40px-wide seekbar gets radius 20, fully rounded ends; skipped at width 0 and when
            // already correct.
            if (seekbar.getWidth() > 0 && seekbar.getCornerRadius() != seekbar.getWidth() / 2) {
                seekbar.setCornerRadius(seekbar.getWidth() / 2);
            }
            // Re-apply the value so the fill follows a height change.
            int height = seekbar.getHeight();
            // Both heights must be nonzero, so the first layout only records the height.
            if (lastHeight > 0 && height > 0 && height != lastHeight)
                seekbar.setValue(seekbar.getValue());
            if (height > 0) lastHeight = height;
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (isInEnabledGrid()) {
            AccessibilityNodeInfoCompat.wrap(info).setClickable(true);
            // Without editName the description from super is kept.
            if (editName != null) info.setContentDescription(editName);
        }
    }

    @Override
    public final void cancelPressedTouch(boolean animateCancellation) {
        // Does nothing unless animation is requested and the seekbar is currently pressed.
        if (animateCancellation && seekbar != null && seekbar.isPressed()) {
            long now = SystemClock.uptimeMillis();
            // Coordinates and meta state are 0; the pooled event is recycled after dispatch.
            MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0,0,0);
            seekbar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    public void setEditName(CharSequence name) {
        editName = name;
    }

    public PanelSliderView(Context context) {
        super(context);
        setBackground(new PanelBackgroundDrawable(context, 2));
    }
    public PanelSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(new PanelBackgroundDrawable(context, 2));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking the stream at ACTION_DOWN keeps the seekbar from ever seeing the gesture;
        // otherwise RelativeLayout's default applies.
        return isInEnabledGrid() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Declining inside a ready grid hands the stream back to the parent.
        return !isInEnabledGrid() && super.onTouchEvent(event);
    }
}
