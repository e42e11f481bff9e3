/*
 * Holds the user's depth-wallpaper choices, reads and writes them in SharedPreferences, and lays
 * them over a wallpaper copy. load starts from the field defaults and replaces each one with its
 * stored value, while save writes every field back with apply, which does not block. applyTo
 * copies the wallpaper and overrides clock and date values only where a choice is set. It then
 * moves both rectangles through place, which changes them only when isMoved reports a resize or
 * shift.
 */
package com.calroro.os14launcher.depth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's choices for the applied depth wallpaper, kept in the "depth_wallpaper" preferences.
 * Null / 0 / -1 values keep what the wallpaper itself says.
 */
public class DepthSettings {
    public static final String PREFS = "depth_wallpaper";
    public static final String[] FONT_IDS = {"condensed_bold", "rounded_bold", "rounded_outline", "serif_display", "thin", "mono"};
    /** On one line, with a colon, stacked hours over minutes. */
    public static final String[] CLOCK_FORMATS = {"HHmm", "HH:mm", "HH\nmm"};
    /**
     * Entry 0 is also the fallback pattern DepthDateFormatter uses when a date style has none or
     * an invalid one.
     */
    public static final String[] DATE_FORMATS = {"EEE d MMMM", "EEEE d", "d MMM", "EEEE, MMMM d", "dd.MM.yyyy"};
    /**
     * Every entry is ARGB with full alpha, so none equals 0, the value that keeps the wallpaper's
     * own colour; black is 0xff000000, not 0.
     */
    public static final int[] PRESET_COLORS = {0xffffffff, 0xff000000, 0xffff453a, 0xffff9f0a, 0xffffd60a, 0xff30d158,
            0xff64d2ff, 0xff0a84ff, 0xff5e5ce6, 0xffbf5af2, 0xffff375f, 0xffac8e68};

    public boolean effectEnabled = true;
    public boolean parallaxEnabled = true;
    public boolean keepClear = true;
    public boolean animate;
    public boolean idleStop = true;
    /** Seconds, 5 to 120. */
    public int idleDelay = 30;
    /** Percent, 0 to 60. */
    public int dim;
    public boolean showTime = true;
    /**
     * 0 keeps the wallpaper's clock colour; a set value is also the date's colour when dateColor
     * is 0.
     */
    public int clockColor;
    public String fontId;
    public String clockFormat;
    public String hours;
    /**
     * True forces the "outline" style; false leaves whatever style the wallpaper has.
     */
    public boolean outline;
    /** Fraction; below 0 keeps the wallpaper's. */
    public float clockOpacity = -1f;
    public boolean showDate = true;
    public String dateFormat;
    /** 0 draws the date in the clock's colour. */
    public int dateColor;
    /**
     * Scale 1 with both offsets 0 means place returns rectangles untouched; offsets are fractions
     * of the image width and height.
     */
    public float scale = 1f;
    public float offsetX;
    public float offsetY;

    public static DepthSettings load(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences p = context.getSharedPreferences(PREFS, 0);
        DepthSettings s = new DepthSettings();
        s.effectEnabled = p.getBoolean("effect", s.effectEnabled);
        s.parallaxEnabled = p.getBoolean("parallax", s.parallaxEnabled);
        s.keepClear = p.getBoolean("keep_clear", s.keepClear);
        s.animate = p.getBoolean("animate", s.animate);
        s.idleStop = p.getBoolean("idle_stop", s.idleStop);
        s.idleDelay = p.getInt("idle_delay", s.idleDelay);
        s.dim = p.getInt("dim", s.dim);
        s.showTime = p.getBoolean("show_time", s.showTime);
        s.clockColor = p.getInt("clock_color", s.clockColor);
        s.fontId = p.getString("font_id", null);
        s.clockFormat = p.getString("clock_format", null);
        s.hours = p.getString("hours", null);
        s.outline = p.getBoolean("outline", false);
        s.clockOpacity = p.getFloat("clock_opacity", s.clockOpacity);
        s.showDate = p.getBoolean("show_date", s.showDate);
        s.dateFormat = p.getString("date_format", null);
        s.dateColor = p.getInt("date_color", s.dateColor);
        s.scale = p.getFloat("scale", s.scale);
        s.offsetX = p.getFloat("offset_x", 0f);
        s.offsetY = p.getFloat("offset_y", 0f);
        return s;
    }

    public final void save(Context context) {
        // Passing null to putString removes that key, so a cleared choice loads back as null.
        context.getSharedPreferences(PREFS, 0).edit()
                .putBoolean("effect", effectEnabled)
                .putBoolean("parallax", parallaxEnabled)
                .putBoolean("keep_clear", keepClear)
                .putBoolean("animate", animate)
                .putBoolean("idle_stop", idleStop)
                .putInt("idle_delay", idleDelay)
                .putInt("dim", dim)
                .putBoolean("show_time", showTime)
                .putInt("clock_color", clockColor)
                .putString("font_id", fontId)
                .putString("clock_format", clockFormat)
                .putString("hours", hours)
                .putBoolean("outline", outline)
                .putFloat("clock_opacity", clockOpacity)
                .putBoolean("show_date", showDate)
                .putString("date_format", dateFormat)
                .putInt("date_color", dateColor)
                .putFloat("scale", scale)
                .putFloat("offset_x", offsetX)
                .putFloat("offset_y", offsetY)
                .apply();
    }

    /** True once the clock has been resized or moved away from where the wallpaper puts it. */
    public final boolean isMoved() {
        // Exact float comparisons, so any nonzero offset, however small, counts as moved.
        return scale != 1f || offsetX != 0f || offsetY != 0f;
    }

    /** A copy of the wallpaper with these choices laid over its clock and date. */
    public final DepthWallpaper applyTo(DepthWallpaper wallpaper) {
        // copy gives the clock and date their own objects and rectangle arrays, so the edits below
        // leave the caller's wallpaper unchanged.
        DepthWallpaper w = wallpaper.copy();
        DepthWallpaper.Clock clock = w.clock;
        if (clock != null) {
            if (!showTime) {
                // Hiding the time drops the clock from the copy entirely; the date below still
                // falls back to clockColor.
                w.clock = null;
            } else {
                if (clockColor != 0) clock.color = clockColor;
                if (fontId != null) clock.font_id = fontId;
                if (clockFormat != null) clock.format = clockFormat;
                if (hours != null) clock.hours = hours;
                if (outline) clock.style = "outline";
                if (clockOpacity >= 0f) clock.opacity = clockOpacity;
                clock.rect = place(clock.rect, w);
            }
        }
        if (w.date != null) {
            // This can only hide a date; it never shows one the wallpaper itself hides.
            w.date.show = showDate && w.date.show;
            if (dateFormat != null) w.date.format = dateFormat;
            // Date colour precedence is the user's date colour, then the user's clock colour, then
            // the wallpaper's own value.
            if (dateColor != 0) {
                w.date.color = dateColor;
            } else if (clockColor != 0) {
                w.date.color = clockColor;
            }
            w.date.rect = place(w.date.rect, w);
        }
        return w;
    }

    /** Scales a rectangle about its centre and shifts it by the offsets (fractions of the image size). */
    public final float[] place(float[] rect, DepthWallpaper w) {
        // The same array is returned, not a copy, when nothing moves.
        if (rect == null || !isMoved()) return rect;
        // 1080 x 2400 stands in when the wallpaper's size is unknown, so offsets still scale to
        // pixels.
        float width = w.width > 0 ? w.width : 1080f;
        float height = w.height > 0 ? w.height : 2400f;
        // Example: rect {100, 200, 300, 400}, width 1000, offsetX 0.1, offsetY 0, scale 1.5 gives
        // cx 300, cy 300, hw 150, hh 150, so the result is {150, 150, 450, 450}.
        float cx = (rect[0] + rect[2]) / 2f + offsetX * width;
        float cy = (rect[1] + rect[3]) / 2f + offsetY * height;
        float hw = (rect[2] - rect[0]) / 2f * scale;
        float hh = (rect[3] - rect[1]) / 2f * scale;
        return new float[]{cx - hw, cy - hh, cx + hw, cy + hh};
    }
}
