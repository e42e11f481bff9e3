package com.calroro.os14launcher.model;

/** The launcher parameters an icon pack carries (a JSON entry of its appfilter.xml). */
public class LauncherParam {
    public String icon_mask;
    public String front_panel;
    /** How large the app's glyph is drawn on the pack's icon background (0: the default). */
    public float icon_size_factor;
}
