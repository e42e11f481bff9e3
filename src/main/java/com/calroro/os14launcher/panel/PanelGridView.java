package com.calroro.os14launcher.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The control panel's module grid, as far as its children see it: while editMode is on (the user
 * is rearranging modules) a module's own click and accessibility actions are off
 * (PanelGlyphButton, PanelModuleView).
 */
public class PanelGridView extends FrameLayout {
    public boolean editMode;
    /** Module columns of the control panel grid. */
    public static final int DEFAULT_COLUMNS = 4;

    public PanelGridView(Context context) {
        super(context);
    }

    public PanelGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
