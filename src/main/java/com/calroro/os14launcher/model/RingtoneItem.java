package com.calroro.os14launcher.model;

/** One ringtone of the ringtone catalogue. */
public class RingtoneItem {
    public String id;
    public String title;
    public String audioUrl;
}
