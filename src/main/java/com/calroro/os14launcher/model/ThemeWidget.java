package com.calroro.os14launcher.model;

/** A widget that comes with a theme. */
public class ThemeWidget {
    public WidgetInfo widget;
}
