package com.calroro.os14launcher.model;

/** The launcher parameters an icon pack carries (a JSON entry of its appfilter.xml). */
public class LauncherParam {
    public String icon_mask;
    public String front_panel;
}
