/*
 * Lays out up to three children, the first three by index, on one row aligned to a shared
 * baseline, with 10dp of spacing between visible ones. onMeasure measures the third child first
 * within the content width. It then measures the first two unbounded; if their total exceeds what
 * remains, it shrinks them, keeping up to 40 percent of the remainder for the second, and
 * remeasures both at exact widths. The stored baseline is returned by getBaseline and is used by
 * onLayout to set each child's top, stepping from the start edge in either layout direction.
 */
package com.calroro.os14launcher.adapters.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.MathUtils3;

public final class NotiLineLayout extends ViewGroup {

  public final int spacing;
  /**
   * Stays -1 until the first measure; after that it holds the largest child baseline plus top
   * padding.
   */
  public int baseline = -1;

  public NotiLineLayout(Context context) {this(context, null);}

  public NotiLineLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // 10dp converted to pixels, for example 30 at density 3.
    this.spacing = Math.round(10f * context.getResources().getDisplayMetrics().density);
  }

  @Override
  public final boolean shouldDelayChildPressedState() {
    return false;
  }

  @Override
  public int getBaseline() {
    return baseline;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final View appView = getChildAt(0);
    final View titleView = getChildAt(1);
    final View timeView = getChildAt(2);
    final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    final int availableWidth = MeasureSpec.getSize(widthMeasureSpec);
    final int horizontalPadding = getPaddingLeft() + getPaddingRight();
    // When the width is unspecified, a fixed large value serves as the content width instead of
    // the given size.
    final int contentWidth = widthMode == MeasureSpec.UNSPECIFIED
        ? 536870911
        : Math.max(0, availableWidth - horizontalPadding);
    final int verticalPadding = getPaddingTop() + getPaddingBottom();
    final int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, LayoutParams.WRAP_CONTENT);
    final int fullSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    // Gaps are the visible children among the first three minus one; for example, three visible
    // children give two gaps and one or none gives zero.
    int spacingCount = 0;
    for (int i = 0; i < Math.min(3, getChildCount()); i++) {
      if (isVisible(getChildAt(i))) {
        spacingCount++;
      }
    }
    spacingCount = Math.max(0, spacingCount - 1);
    final int spacingTotal = spacingCount * spacing;
    final int timeWidth;
    // The third child is measured first and can take all of the content width except the gaps, so
    // the first two share only what it leaves.
    if (isVisible(timeView)) {
      timeView.measure(
          MeasureSpec.makeMeasureSpec(Math.max(0, contentWidth - spacingTotal), MeasureSpec.AT_MOST),
          childHeightSpec);
      timeWidth = timeView.getMeasuredWidth();
    } else {
      timeWidth = 0;
    }
    final int primaryWidthBudget = Math.max(0, contentWidth - spacingTotal - timeWidth);
    final int appWidth;
    if (isVisible(appView)) {
      appView.measure(fullSpec, childHeightSpec);
      appWidth = appView.getMeasuredWidth();
    } else {
      appWidth = 0;
    }
    final int titleWidth;
    if (isVisible(titleView)) {
      titleView.measure(fullSpec, childHeightSpec);
      titleWidth = titleView.getMeasuredWidth();
    } else {
      titleWidth = 0;
    }
    final int measuredPrimaryWidth = appWidth + titleWidth;
    final int adjustedAppWidth;
    final int adjustedTitleWidth;
    // Worked example: with a budget of 300, a first child of 250 and a second of 200, the reserve
    // is min(200, 120) = 120, the first gets min(250, 180) = 180 and the second gets min(200, 120)
    // = 120. If the first is hidden, the second may use the whole budget.
    if (measuredPrimaryWidth > primaryWidthBudget) {
      // width kept free for the title before the app name takes the rest
      final int titleReserve = isVisible(appView)
          ? Math.min(titleWidth, Math.round(primaryWidthBudget * 0.4f))
          : Math.min(titleWidth, primaryWidthBudget);
      adjustedAppWidth = Math.min(appWidth, primaryWidthBudget - titleReserve);
      adjustedTitleWidth = Math.min(titleWidth, primaryWidthBudget - adjustedAppWidth);
    } else {
      adjustedAppWidth = appWidth;
      adjustedTitleWidth = titleWidth;
    }
    if (isVisible(appView)) {
      appView.measure(
          MeasureSpec.makeMeasureSpec(adjustedAppWidth, MeasureSpec.EXACTLY), childHeightSpec);
    }
    if (isVisible(titleView)) {
      titleView.measure(
          MeasureSpec.makeMeasureSpec(adjustedTitleWidth, MeasureSpec.EXACTLY), childHeightSpec);
    }
    int headerBaseline = 0;
    int headerDescent = 0;
    for (int i = 0; i < Math.min(3, getChildCount()); i++) {
      final View child = getChildAt(i);
      if (!isVisible(child)) {
        continue;
      }
      final int childBaseline = child.getBaseline();
      // A child that reports no baseline (-1) is treated as having its baseline at its bottom.
      final int normalizedBaseline = childBaseline >= 0 ? childBaseline : child.getMeasuredHeight();
      headerBaseline = Math.max(headerBaseline, normalizedBaseline);
      headerDescent = Math.max(headerDescent, child.getMeasuredHeight() - normalizedBaseline);
    }
    this.baseline = headerBaseline + getPaddingTop();
    final int desiredWidth = MathUtils3.sumWidths(
        adjustedAppWidth, adjustedTitleWidth, timeWidth, spacingTotal);
    int measuredWidth;
    // EXACTLY takes the given width, AT_MOST caps the desired width plus padding at the given
    // width, and any other mode uses the desired width plus padding.
    switch (widthMode) {
      case MeasureSpec.EXACTLY:
        measuredWidth = availableWidth;
        break;
      case MeasureSpec.AT_MOST:
        measuredWidth = Math.min(availableWidth, desiredWidth + horizontalPadding);
        break;
      default:
        measuredWidth = desiredWidth + horizontalPadding;
    }
    // The largest part above the baseline plus the largest part below it makes both the tallest
    // ascent and the deepest descent fit.
    final int measuredHeight = headerBaseline + headerDescent + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(measuredWidth, resolveSize(measuredHeight, heightMeasureSpec));
  }

  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {
    final boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    // Positions are relative to this view: start at the right content edge in right-to-left
    // layouts and at the left padding otherwise.
    final int start = rtl ? r - l - getPaddingRight() : getPaddingLeft();
    int position = start;
    for (int i = 0; i < Math.min(3, getChildCount()); i++) {
      final View child = getChildAt(i);
      if (!isVisible(child)) {
        continue;
      }
      final int childWidth = child.getMeasuredWidth();
      final int childBaseline = child.getBaseline();
      final int normalizedBaseline = childBaseline >= 0 ? childBaseline : child.getMeasuredHeight();
      // Each child's top is chosen so that its own baseline lands on the stored shared baseline.
      final int top = baseline - normalizedBaseline;
      if (rtl) {
        child.layout(position - childWidth, top, position, top + child.getMeasuredHeight());
        position -= childWidth + spacing;
      } else {
        child.layout(position, top, position + childWidth, top + child.getMeasuredHeight());
        position += childWidth + spacing;
      }
    }
  }

  /**
   * A null child counts as hidden, as does a GONE one; INVISIBLE children still take space and
   * spacing.
   */
  public static boolean isVisible(View view) {
    return view != null && view.getVisibility() != GONE;
  }
}
