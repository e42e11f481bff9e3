package com.calroro.os14launcher.model;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/** An installed app that offers home-screen widgets, as the widget picker lists it. */
public class WidgetModel {
    public String appName;
    public Drawable icon;
    public final ArrayList<WidgetItem> widgetItems = new ArrayList<>();

    public WidgetModel(String appName, Drawable icon) {
        this.appName = appName;
        this.icon = icon;
    }
}
