package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

/** Small drawing sums of the card and puzzle painters. */
public final class DrawUtils {
    private DrawUtils() {
    }

    /** x moved side (-1 or 1) times distance · scale, e.g. a rivet left or right of a seam. */
    public static float ringX(float distance, float scale, int side, float x) {
        return x + side * distance * scale;
    }

    /** Sets the paint's colour and returns y moved down by distance · scale (a shadow's centre). */
    public static float applyColorOffset(Paint paint, int color, float distance, float scale, float y) {
        paint.setColor(color);
        return y + distance * scale;
    }

    /** Sets the paint's colour and returns x moved left by distance · scale (a highlight's centre). */
    public static float applyColorShift(Paint paint, int color, float distance, float scale, float x) {
        paint.setColor(color);
        return x - distance * scale;
    }

    /** Stroke width of size · fraction, at least min. */
    public static void setScaledStroke(float size, float fraction, float min, Paint paint) {
        paint.setStrokeWidth(Math.max(size * fraction, min));
    }

    public static void applyDashStroke(float size, float fraction, float min, Paint paint) {
        setScaledStroke(size, fraction, min, paint);
    }

    /** Draws the path on to (x1, y1), then (x2, y2), and closes it. */
    public static void arcTo(float x1, float y1, float x2, float y2, Path path) {
        DrawMath.lineTwiceAndClose(x1, y1, x2, y2, path);
    }

    /** first, separator and second joined in the builder. */
    public static String joinWith(StringBuilder builder, String first, String separator, String second) {
        return builder.append(first).append(separator).append(second).toString();
    }
}
