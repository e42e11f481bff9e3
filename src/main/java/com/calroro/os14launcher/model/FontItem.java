package com.calroro.os14launcher.model;

/** One font of the font store. */
public class FontItem {
    public String id;
    public String title;
    public String fontUrl;
    public String thumbnailUrl;
    public String previewImage;
    /** A whole number as text. */
    public String downloadCount;
    public boolean isPaid;
}
