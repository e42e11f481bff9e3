/*
 * Turns a calendar time into the date text of a depth wallpaper, using the style's pattern or the
 * first preset, falling back to that preset when the pattern is invalid, and uppercasing on
 * request.
 */
package com.calroro.os14launcher.depth;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The text of a depth wallpaper's date line. */
public abstract class DepthDateFormatter {
    public static String format(DepthWallpaper.DateStyle style, Calendar when) {
        String pattern = style.format != null ? style.format : DepthSettings.DATE_FORMATS[0];
        String text;
        try {
            text = new SimpleDateFormat(pattern, Locale.getDefault()).format(when.getTime());
        } catch (IllegalArgumentException e) {
            text = new SimpleDateFormat(DepthSettings.DATE_FORMATS[0], Locale.getDefault()).format(when.getTime());
        }
        return style.uppercase ? text.toUpperCase(Locale.getDefault()) : text;
    }
}
