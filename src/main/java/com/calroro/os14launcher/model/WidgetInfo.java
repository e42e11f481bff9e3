package com.calroro.os14launcher.model;

/** The look of a theme's widget; a clock has its face and hand images. */
public class WidgetInfo {
    public String id;
    public String type;
    public String backgroundImage;
    public String hourHandImage;
    public String minuteHandImage;
    public String secondHandImage;
    public boolean showDate;
}
