package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.Iterator;

/**
 * Shared small helpers: the launcher's boolean settings, home item type codes, message strings
 * and a few sums of products used by the drawing code.
 */
public final class Interpolator3 {

    private Interpolator3() {
    }

    // ---- settings ----

    /** A boolean from the launcher's settings. */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return PreferencesProvider.getPreferences(context.getApplicationContext()).getBoolean(key, defaultValue);
    }

    /** Writes a boolean to prefs at once (apply). */
    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Shows a toast of the string resId, read from resources, on host. */
    public static void showToast(Context resources, int resId, Context host, int duration) {
        Toast.makeText(host, resources.getString(resId), duration).show();
    }

    /** Logs an error with tag: message followed by the exception's message. */
    public static void logError(Exception e, Object message, String tag) {
        Log.e(tag, String.valueOf(message) + e.getMessage(), e);
    }

    // ---- home item type codes: 1 app, 2 empty cell, 3 widget, 4 folder, 5 locked-apps folder,
    // 6 hidden-apps folder, 7 system icon (recycle bin, flashlight, ...), 8 other ----

    /** The stored name of an item type code. */
    public static String typeName(int type) {
        switch (type) {
            case 1:
                return "AppIcon";
            case 2:
                return "AppEmpty";
            case 3:
                return "Widgets";
            case 4:
                return "AppFolderIcon";
            case 5:
                return "LockedAppFolderIcon";
            case 6:
                return "HiddenAppFolderIcon";
            case 7:
                return "SystemIcon";
            case 8:
                return "Unknown";
            default:
                throw null;
        }
    }

    /** Widgets: placed by their own pixel position, have a menu, and load no icon. */
    public static boolean isWidget(int type) {
        return type == 3;
    }

    /** Folders: the plain folder and the locked and hidden apps folders. */
    public static boolean isFolder(int type) {
        return type == 4 || type == 5 || type == 6;
    }

    // ---- strings ----

    public static String concat(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    /** Appends prefix and value to builder and returns its text. */
    public static String concat(int value, String prefix, StringBuilder builder) {
        builder.append(prefix);
        builder.append(value);
        return builder.toString();
    }

    public static String format(int first, int second, String prefix, String middle, String suffix) {
        return prefix + first + middle + second + suffix;
    }

    /** A builder holding prefix, value and suffix, for more to be appended. */
    public static StringBuilder newBuilder(String prefix, int value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    public static void appendLabeled(StringBuilder builder, String prefix, long value, String suffix) {
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
    }

    /** Drops count characters from the end of text, keeping it from start. */
    public static String trimEnd(String text, int count, int start) {
        return text.substring(start, text.length() - count);
    }

    /** The length of extra joined to a row of length rowLength plus controls more keys. */
    public static int mergedLength(String extra, int rowLength, int controls) {
        return extra.length() + rowLength + controls;
    }

    /** The query name of a leaderboard period (1 all time, 2 week, 3 day, 4 event). */
    public static String periodName(int period) {
        switch (period) {
            case 1:
                return "ALL";
            case 2:
                return "WEEK";
            case 3:
                return "DAY";
            case 4:
                return "EVENT";
            default:
                throw null;
        }
    }

    /** Adds a row for label and value to layout and returns the label for the next row. */
    public static String addRowAndNextLabel(LinearLayout layout, CharSequence label, String value,
            Context context, int nextLabel) {
        DisplayUtils.addRow(layout, label.toString()).setText(value);
        return context.getString(nextLabel);
    }

    /**
     * An element where none may be: takes it from the iterator and gives the exception to throw.
     */
    public static RuntimeException unexpectedElement(Iterator iterator) {
        Object element = iterator.next();
        return new ClassCastException("Unexpected element: " + element);
    }

    // ---- numbers ----

    /** a * b + c + d: a position along a row of cells, with its offsets. */
    public static float mulAdd(float a, float b, float c, float d) {
        return a * b + c + d;
    }

    /** One step of a hash: (hash + value) * multiplier. */
    public static int combine(int value, int hash, int multiplier) {
        return (hash + value) * multiplier;
    }
}
