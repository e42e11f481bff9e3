package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.ViewGroup;

import java.util.List;
import java.util.Random;

/**
 * More drawing sums (fractions of rectangles, text baselines, linear mixes), random and last
 * list elements, text built from resources, and hash steps.
 */
public final class MathUtils3 {

    private MathUtils3() {
    }

    // ---- rectangles ----

    /** The point fraction of the rectangle's height below base. */
    public static float heightFraction(RectF rect, float fraction, float base) {
        return rect.height() * fraction + base;
    }

    /** The point fraction of the rectangle's width right of base. */
    public static float fractionOfWidth(RectF rect, float fraction, float base) {
        return rect.width() * fraction + base;
    }

    /** fraction of the rectangle's height, at most max. */
    public static float cappedHeight(RectF rect, float fraction, float max) {
        return Math.min(rect.height() * fraction, max);
    }

    // ---- text and strokes ----

    /** The baseline that centres the paint's text vertically on centerY. */
    public static float baseline(float descent, float divisor, float centerY, Paint paint) {
        return centerY - (descent + paint.ascent()) / divisor;
    }

    /** Sets the stroke width to size * fraction, at least min. */
    public static void applyStrokeWidth(float size, float fraction, float min, Paint paint) {
        paint.setStrokeWidth(Math.max(size * fraction, min));
    }

    /** The colour with its alpha set to alpha (0 to 1). */
    public static int withAlpha(float alpha, int color) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return (a << 24) | (color & 0xFFFFFF);
    }

    // ---- sums ----

    /** (a - b) / c + d: for example b centred in a from d, or a's move from b scaled down by c. */
    public static float centerIn(float a, float b, float c, float d) {
        return (a - b) / c + d;
    }

    /** (a * b + c) * d. */
    public static float lerp(float a, float b, float c, float d) {
        return (a * b + c) * d;
    }

    /** (a - b) * t + d: from b (at d) towards a. */
    public static float blend(float a, float b, float t, float d) {
        return (a - b) * t + d;
    }

    /** (a * b + c) * d + e. */
    public static float chainedMulAdd(float a, float b, float c, float d, float e) {
        return (a * b + c) * d + e;
    }

    /** (c - a * b) * d + e. */
    public static float extendedLerp(float a, float b, float c, float d, float e) {
        return (c - a * b) * d + e;
    }

    /** round(a * b + c): a colour channel mixed towards another. */
    public static int lerpChannel(float a, float b, float c) {
        return Math.round(a * b + c);
    }

    /** The centre of column index of width cellWidth, from left. */
    public static int cellCenter(float cellWidth, int index, float left) {
        return Math.round(cellWidth * index + cellWidth / 2 + left);
    }

    public static int sumWidths(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /** Draws a line to (x, a * b + c) and returns that y. */
    public static float advancePath(float a, float b, float c, float x, Path path) {
        float y = a * b + c;
        path.lineTo(x, y);
        return y;
    }

    // ---- lists ----

    /** Removes and returns the n-th element from the end (1 is the last). */
    public static <T> T removeFromEnd(int n, List<T> list) {
        return list.remove(list.size() - n);
    }

    /** An element of list picked with random. */
    public static <T> T randomElement(List<T> list, Random random) {
        return list.get(random.nextInt(list.size()));
    }

    /** The codes 1 to count. */
    public static int[] allCodes(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }

    /** The 0-based position of a 1-based code (1 gives 0). */
    public static int ordinalOf(int code) {
        return code - 1;
    }

    // ---- text from resources ----

    /** prefix followed by the string resId. */
    public static String appendString(Context context, int resId, CharSequence prefix) {
        return prefix.toString() + context.getString(resId);
    }

    /** Adds a small note with the string resId, read from resources, under parent. */
    public static void addNote(Context resources, int resId, Context context, ViewGroup parent) {
        parent.addView(DisplayUtils.createNote(context, resources.getString(resId)));
    }

    /** A builder holding prefix, value and suffix. */
    public static StringBuilder builderOf(String prefix, Object value, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    // ---- hashes ----

    /** One step of a hash: (hash + the value's hash) * multiplier. */
    public static int combineLong(int hash, int multiplier, long value) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    public static int hashInt(int value) {
        return Integer.hashCode(value);
    }

    public static boolean intEquals(int a, int b) {
        return a == b;
    }
}
