package unnamed;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Small arithmetic, list and text helpers for the game views and tool panels. */
public final class ConcatHelper {

    private ConcatHelper() {
    }

    // region arithmetic

    /** (a − b) × t + c; with c = b, the value t of the way from b to a. */
    public static float mix(float a, float b, float t, float c) {
        return (a - b) * t + c;
    }

    /** The y that lies [fraction] of the rect's height below [top]. */
    public static float lerpY(RectF rect, float fraction, float top) {
        return rect.height() * fraction + top;
    }

    /** [fraction] of the rect's height, at most [max]. */
    public static float fitTextSize(RectF rect, float fraction, float max) {
        return Math.min(rect.height() * fraction, max);
    }

    /** Draws a line to (x, size × fraction + y) and returns that y. */
    public static float lineToOffset(float size, float fraction, float y, float x, Path path) {
        float toY = size * fraction + y;
        path.lineTo(x, toY);
        return toY;
    }

    /**
     * The 0-based ordinal of an enum value stored as its ordinal + 1 (0 stands for no value), as
     * generated message and switch code passes them.
     */
    public static int toOrdinal(int value) {
        return value - 1;
    }

    // endregion

    // region lists

    /** Removes and returns the [n]-th item from the end (1 is the last). */
    public static <T> T removeFromEnd(int n, List<T> list) {
        return list.remove(list.size() - n);
    }

    /** A random item of a non-empty list. */
    public static <T> T pickOne(List<T> list, Random random) {
        return list.get(random.nextInt(list.size()));
    }

    /** A new map holding the one property (an annotation type and its value). */
    public static Map<Class<?>, Object> mapOf(Class<?> key, Object value) {
        HashMap<Class<?>, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** A read-only copy of the map. */
    public static Map<Class<?>, Object> freeze(Map<Class<?>, Object> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }

    // endregion

    // region text

    /** Appends [first] [separator] [second] after [prefix] to the builder. */
    public static StringBuilder appendPair(int first, int second, String prefix, String separator, StringBuilder builder) {
        return builder.append(prefix).append(first).append(separator).append(second);
    }

    /** Appends the three texts to the builder and returns the whole text. */
    public static String appendAll(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    /** The builder's text followed by the string resource. */
    public static String appendString(Context context, int resId, StringBuilder builder) {
        return builder.append(context.getString(resId)).toString();
    }

    /** Adds a small secondary-coloured note with the string resource to [parent]. */
    public static TextView addNote(Context context, int resId, Context viewContext, ViewGroup parent) {
        TextView note = new TextView(viewContext);
        note.setText(context.getString(resId));
        note.setTextSize(13.0f);
        note.setTextColor(viewContext.getColor(R.color.tg_text_secondary));
        int pad = Math.round(6.0f * viewContext.getResources().getDisplayMetrics().density);
        note.setPadding(pad, pad, pad, pad);
        parent.addView(note);
        return note;
    }

    // endregion
}
