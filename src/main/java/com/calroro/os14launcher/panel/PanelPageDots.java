/*
 * Page indicator for the custom panel. setPages rebuilds one 28dp-square IndicatorView per name,
 * each carrying its index and its own click listener. setPosition selects the dot nearest a
 * fractional page position.
 */
package com.calroro.os14launcher.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.PageDotsListener;
import unnamed.IndicatorView;
import unnamed.ActionClickListener5;

/**
 * The custom panel's page indicator: one dot view per page, the dot at the
 * rounded current position selected.
 */
public final class PanelPageDots extends LinearLayout {

    public static final int DEFAULT_PAGE = 0;

    /**
     * Kept so that setPages can reapply the selection to newly built dots.
     */
    public float position;
    public PageDotsListener listener;

    public PanelPageDots(Context context) {
        this(context, null);
    }

    public PanelPageDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setListener(PageDotsListener listener) {
        this.listener = listener;
    }

    public void setPages(CharSequence[] names) {
        removeAllViews();
        // 28dp converted to pixels; for example, density 2.75 gives 77px.
        final int size =
            Math.round(28f * getResources().getDisplayMetrics().density);
        for (int i = 0; i < names.length; i++) {
            View dot = new IndicatorView(this, getContext(), i);
            dot.setContentDescription(names[i]);
            dot.setOnClickListener(new ActionClickListener5(this, i, (byte) 18));
            addView(dot, new LayoutParams(size, size));
        }
        // Re-apply the position so the new dots show the current selection.
        setPosition(position);
    }

    public void setPosition(float position) {
        this.position = position;
        // A position of 1.4 selects dot 1 and 1.5 selects dot 2; an index outside the dots selects
        // none.
        int index = Math.round(position);
        for (int i = 0; i < getChildCount(); ++i) {
            View c = getChildAt(i); c.setSelected(i == index); c.invalidate();
        }
    }
}
