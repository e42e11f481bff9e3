/*
 * Lays out a launcher rail made of two children: a card at index 0 and a dock at index 1. When
 * iconDockEnabled is set and the HomeDock field is non-null, onMeasure and onLayout replace
 * LinearLayout's own behaviour. The dock is pinned bottom-centre, and the card is centred in the
 * space left above it. Otherwise, on screens whose smallest width is at least 600dp, onMeasure
 * only resizes the card to fit the dock's slots in a row. It then falls back to the normal
 * LinearLayout pass. Both passes read the same pixel margins, which are loaded once in the
 * constructor.
 */
package com.calroro.os14launcher.dock;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class DockRail extends LinearLayout {

    /**
     * HomeDock that supplies the cell width, density, paddings and item counts used in measuring;
     * while it is null the custom measure and layout paths are skipped.
     */
    public HomeDock dock;
    public boolean iconDockEnabled;
    public final int sideMargin;
    public final int topMargin;
    public final int bottomMargin;
    public final int gapSize;

    public DockRail(Context context) {
        this(context, null);
    }

    public DockRail(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();

        // Every margin is read once as whole pixels, so a configuration change that alters these
        // dimensions needs a new view instance.
        sideMargin = res.getDimensionPixelSize(R.dimen.dock_rail_side_margin);
        topMargin = res.getDimensionPixelSize(R.dimen.dock_rail_top_margin);
        bottomMargin = res.getDimensionPixelSize(R.dimen.dock_rail_bottom_margin);
        gapSize = res.getDimensionPixelSize(R.dimen.dock_rail_gap);
    }

    @Override
    public final void onLayout(boolean difChanged, int l, int t, int r, int b) {
        // Both custom paths need exactly this state, which is the same guard as in onMeasure, so
        // measure and layout always agree on which path runs.
        if (!iconDockEnabled || dock == null || getChildCount() < 2) {
            super.onLayout(difChanged, l, t, r, b);
            return;
        }
        View container = getChildAt(0);
        // This local hides the dock field for the rest of the method; here it is simply the second
        // child.
        View dock = getChildAt(1);

        // Horizontal centre of the content area. Both children are centred on it, whatever their
        // own widths.
        int parentCenter = getPaddingLeft()
                + (r - l - getPaddingLeft() - getPaddingRight()) / 2;
        int bottom = b - t - getPaddingBottom();
        // Lowest edge the card may reach when the dock is gone: the top margin is reused as the
        // bottom gap.
        int dockZone = bottom - topMargin;

        if (dock.getVisibility() != GONE) {
            int dockBottom = bottom - bottomMargin;
            int dockWidth = dock.getMeasuredWidth();
            int dockHeight = dock.getMeasuredHeight();
            int dockLeft = parentCenter - dockWidth / 2;
            dock.layout(dockLeft, dockBottom - dockHeight,
                    dockLeft + dockWidth, dockBottom);
            // With the dock shown, the card must end a gap above the dock's top. For example, with
            // height 2000, no padding, bottomMargin 30, gap 20 and dock height 200, the dock spans
            // 1770–1970 and dockZone is 1750.
            dockZone = dockBottom - (dockHeight + gapSize);
        }

        if (container.getVisibility() != GONE) {
            int cardTop = getPaddingTop() + topMargin;
            int cardWidth = container.getMeasuredWidth();
            int cardHeight = container.getMeasuredHeight();
            // Vertical slack between cardTop and dockZone, split evenly above and below the card.
            // With topMargin 40 and card height 1200 in the example above, leftover is 510 and the
            // card top lands at 295. If the card is too tall, the slack is clamped to 0 and the
            // card starts at cardTop.
            int leftover = Math.max(0, dockZone - cardTop - cardHeight);
            int cardLeft = parentCenter - cardWidth / 2;
            int top = cardTop + leftover / 2;
            container.layout(cardLeft, top, cardLeft + cardWidth, top + cardHeight);
        }
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        // Tablet-only sizing for the normal, non-icon-dock path. If the dock field is not set yet,
        // the dock view is looked up by id.
        if (!iconDockEnabled && getChildCount() > 0
                && getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            View target = dock;

            if (target == null) {
                target = findViewById(R.id.home_dock);
            }

            if (target instanceof HomeDock && MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED) {
                View container = getChildAt(0);
                LayoutParams lp = (LayoutParams) container.getLayoutParams();
                int maxWidth = MeasureSpec.getSize(widthSpec)
                        - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
                HomeDock homeDock = (HomeDock) target;
                ArrayList<?> items = homeDock.items;
                int movingSlot = homeDock.insertIndex;
                // One slot per item, plus one when insertIndex is a valid insertion position (0
                // through size), plus one for the apps button. For example, 4 items with
                // insertIndex 2 and the button shown gives 6 slots.
                int itemCount = items.size()
                        + (movingSlot >= 0 && movingSlot <= items.size() ? 1 : 0)
                        + (homeDock.appsButtonShown ? 1 : 0);
                int visibleSlots = Math.max(1, itemCount);
                int cellWidth = homeDock.cachedCellWidth;
                if (cellWidth <= 0) {
                    cellWidth = homeDock.computeCellWidth();
                }
                // Each slot is a cell plus 24dp, with both paddings added. At cell 100px and
                // density 2 that is 148 × 6 = 888 plus padding, clamped to the width available
                // after margins.
                int targetWidth = (cellWidth + Math.round(homeDock.density * 24.0f)) * visibleSlots
                        + homeDock.getPaddingLeft() + homeDock.getPaddingRight()
                        + container.getPaddingLeft() + container.getPaddingRight();
                targetWidth = Math.max(0, Math.min(maxWidth, targetWidth));
                lp.width = targetWidth;

                int gravity = Gravity.CENTER_HORIZONTAL | (getGravity() & Gravity.VERTICAL_GRAVITY_MASK);
                // Only calls setGravity when the value actually differs, keeping the vertical bits
                // and forcing horizontal centring.
                if (getGravity() != gravity) {
                    setGravity(gravity);
                }
            }
        }

        if (!iconDockEnabled || dock == null || getChildCount() < 2) {
            super.onMeasure(widthSpec, heightSpec);
            return;
        }

        View card = getChildAt(0);
        View dockView = getChildAt(1);
        int totalHeight = MeasureSpec.getSize(heightSpec);
        boolean showingDock = dockView.getVisibility() != GONE;
        int bottomOffset = showingDock ? bottomMargin : topMargin;
        // Card height budget. The bottom reserve is bottomMargin when the dock shows, otherwise
        // topMargin, matching the spacing that onLayout uses.
        int cardHeight = totalHeight - getPaddingTop() - getPaddingBottom() - topMargin - bottomOffset;

        int maxContentWidth = 0;

        if (showingDock) {
            LayoutParams dockLp = (LayoutParams) dockView.getLayoutParams();

            // The dock is measured at exactly its layout-param size. Negative MATCH_PARENT or
            // WRAP_CONTENT values clamp to 0.
            dockView.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, dockLp.width), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, dockLp.height), MeasureSpec.EXACTLY));

            cardHeight -= dockView.getMeasuredHeight() + gapSize;
            maxContentWidth = dockView.getMeasuredWidth();
        }

        if (card.getVisibility() != GONE) {
            HomeDock cardDock = dock;
            int cellWidth = cardDock.cachedCellWidth;
            if (cellWidth <= 0) {
                cellWidth = cardDock.computeCellWidth();
            }
            // Room for five cells stacked vertically
            int defaultCardHeight = (cellWidth + Math.round(cardDock.density * 24.0f)) * 5
                    + cardDock.getPaddingTop() + cardDock.getPaddingBottom()
                    + card.getPaddingTop() + card.getPaddingBottom();
            // The budget may have gone negative after subtracting the dock and the gap, so it is
            // clamped to 0 after being capped at the five-cell height.
            cardHeight = Math.max(0, Math.min(cardHeight, defaultCardHeight));

            int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            card.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(Math.max(0, cardHeight), MeasureSpec.EXACTLY));

            maxContentWidth = Math.max(maxContentWidth, card.getMeasuredWidth());
        }

        // Width is the wider child plus a side margin on each side, or just the padding when
        // neither child is measured. The height always takes the spec's size.
        int measuredWidth = maxContentWidth > 0
                ? maxContentWidth + sideMargin * 2 : 0;
        measuredWidth = measuredWidth + getPaddingLeft() + getPaddingRight();
        int resolvedWidth = resolveSize(measuredWidth, widthSpec);
        setMeasuredDimension(resolvedWidth, totalHeight);
    }
}
