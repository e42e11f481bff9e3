package com.calroro.os14launcher.model;

import android.appwidget.AppWidgetProviderInfo;

/** One system widget of an app: its provider info and its label. */
public class WidgetItem {
    public final AppWidgetProviderInfo info;
    public final String label;

    public WidgetItem(AppWidgetProviderInfo info, String label) {
        this.info = info;
        this.label = label;
    }
}
