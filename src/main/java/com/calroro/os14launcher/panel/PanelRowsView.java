/*
 * Vertical scroll container whose scrolling depends on its first child. Only when that child is a
 * PanelGridView with ready set does it pass scroll queries, focus-driven scroll deltas, key,
 * generic motion, touch and accessibility scroll actions on to ScrollView; otherwise each returns
 * false or zero. Readiness is read again through getGrid on every call, so flipping ready on the
 * grid takes effect at the next event without notifying this view.
 */
package com.calroro.os14launcher.panel;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ScrollView;

/**
 * Scroll container for the panel's {@link PanelGridView}. Scrolling, touch, key and
 * accessibility scroll handling are enabled only while the hosted grid is ready.
 */
public final class PanelRowsView extends ScrollView {

    public PanelRowsView(Context context) {
        this(context, null);
    }

    public PanelRowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
    }

    public PanelGridView getGrid() {
        // Only index 0 is checked; returns null when there is no child or it is another view type.
        return getChildCount() > 0 && getChildAt(0) instanceof PanelGridView
                ? (PanelGridView) getChildAt(0) : null;
    }

    /** Whether the hosted grid is present and ready, which allows scrolling. */
    public final boolean isGridReady() {
        PanelGridView grid = getGrid();
        return grid != null && grid.ready;
    }

    @Override
    public final boolean canScrollVertically(int direction) {
        // When not ready, super is never asked, so nested scrolling and callers see no direction
        // as scrollable.
        return isGridReady() && super.canScrollVertically(direction);
    }

    @Override
    public final boolean shouldDelayChildPressedState() {
        // Children get their pressed state at once when no scroll gesture is possible.
        return isGridReady();
    }

    @Override
    public final int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // Zero stops focus changes and child rectangle requests from scrolling the content while
        // not ready.
        return isGridReady() ? super.computeScrollDeltaToGetChildRectOnScreen(rect) : 0;
    }

    @Override
    public final boolean performAccessibilityAction(int action, Bundle arguments) {
        // Only the four scroll actions are refused; focus, click and other actions still reach
        // ScrollView.
        if (!isGridReady() && (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD
                || action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                || action == android.R.id.accessibilityActionScrollDown
                || action == android.R.id.accessibilityActionScrollUp)) return false;
        return super.performAccessibilityAction(action, arguments);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Runs after super fills the node, then strips scrolling so the node never offers actions
        // that performAccessibilityAction would refuse.
        if (isGridReady()) return;
        info.setScrollable(false);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN);
        info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP);
    }

    @Override
    public final boolean executeKeyEvent(KeyEvent event) {
        // Keyboard scrolling is ignored while not ready.
        return isGridReady() && super.executeKeyEvent(event);
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        return isGridReady() && super.onGenericMotionEvent(event);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting lets children receive every touch while not ready.
        return isGridReady() && super.onInterceptTouchEvent(event);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so it passes back to the parent.
        return isGridReady() && super.onTouchEvent(event);
    }
}
