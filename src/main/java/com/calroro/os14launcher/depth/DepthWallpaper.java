package com.calroro.os14launcher.depth;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A depth wallpaper as the catalogue lists it: a background image, the clock (and date) drawn
 * over it, and foreground layers (the cut-out subject) drawn over the clock. Field names follow
 * the catalogue's JSON.
 */
public class DepthWallpaper implements Serializable {
    public String id;
    public String title;
    public int version;
    public String thumb_url;
    public String preview_url;
    public int placeholder_color;
    public boolean is_paid;
    /** Image size the rectangles below are given in; 0 when unknown. */
    public int width;
    public int height;
    /** Point kept in view when the image is cropped to the screen, as fractions {x, y}. */
    public float[] focus;
    /** Layer image urls, back to front: [0] is the background, the rest are drawn over the clock. */
    public List<String> layers;
    public Clock clock;
    public DateStyle date;

    public static class Clock implements Serializable {
        /** One of DepthSettings.CLOCK_FORMATS. */
        public String format = "HHmm";
        /** "system", "12" or "24". */
        public String hours = "system";
        public String style;
        public String font_id;
        public float opacity = 1f;
        /** 0 takes the colour from the wallpaper (white). */
        public int color;
        /** left, top, right, bottom in image pixels. */
        public float[] rect;
    }

    public static class DateStyle implements Serializable {
        public boolean show = true;
        public String format = "EEE d MMMM";
        public boolean uppercase;
        public int color;
        public float[] rect;
    }

    public static class Sound implements Serializable {
        public String file;
        public float volume = 1f;
    }

    public static class ColorStop implements Serializable {
        public float at;
        public int color;
    }

    public static class ListResponse {
        public boolean success;
        public List<DepthWallpaper> data;
    }

    public final boolean showsDate() {
        return date != null && date.show && date.rect != null;
    }

    /** A copy whose clock and date can be changed without touching this one. */
    public final DepthWallpaper copy() {
        DepthWallpaper copy = new DepthWallpaper();
        copy.id = id;
        copy.title = title;
        copy.version = version;
        copy.thumb_url = thumb_url;
        copy.preview_url = preview_url;
        copy.placeholder_color = placeholder_color;
        copy.is_paid = is_paid;
        copy.width = width;
        copy.height = height;
        copy.focus = focus;
        copy.layers = layers == null ? null : new ArrayList<>(layers);
        if (clock != null) {
            Clock c = new Clock();
            c.format = clock.format;
            c.hours = clock.hours;
            c.style = clock.style;
            c.font_id = clock.font_id;
            c.opacity = clock.opacity;
            c.color = clock.color;
            c.rect = clock.rect == null ? null : clock.rect.clone();
            copy.clock = c;
        }
        if (date != null) {
            DateStyle d = new DateStyle();
            d.show = date.show;
            d.format = date.format;
            d.uppercase = date.uppercase;
            d.color = date.color;
            d.rect = date.rect == null ? null : date.rect.clone();
            copy.date = d;
        }
        return copy;
    }
}
