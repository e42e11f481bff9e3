package unnamed;

import android.graphics.Paint;
import android.graphics.Path;

/** Small layout and drawing sums of the game views. */
public final class DrawMath {
    private DrawMath() {
    }

    /** The start that centres count cells of size cell in length, e.g. (300 - 8 * 30) / 2 = 30. */
    public static float centerOffset(float cell, int count, float length, float divisor) {
        return (length - cell * count) / divisor;
    }

    /** scale grown by amount at the pulse's peak (wave 1), kept at wave 0. */
    public static float pulse(float wave, float amount, float base, float scale) {
        return (base + amount * wave) * scale;
    }

    /** Draws the path on to (x, y + r * fraction) and returns that y. */
    public static float lineToBelow(float r, float fraction, float y, float x, Path path) {
        float below = y + r * fraction;
        path.lineTo(x, below);
        return below;
    }

    /** Sets the paint's colour and returns base moved by size * fraction, e.g. a shadow's centre. */
    public static float setColorShift(Paint paint, int color, float size, float fraction, float base) {
        paint.setColor(color);
        return size * fraction + base;
    }

    /** Draws the path on to (x1, y1), then (x2, y2), and closes it. */
    public static void lineTwiceAndClose(float x1, float y1, float x2, float y2, Path path) {
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
        path.close();
    }

    /** Draws the path on to (x1, y1), then (x2, y2). */
    public static void lineToTwice(float x1, float y1, float x2, float y2, Path path) {
        path.lineTo(x1, y1);
        path.lineTo(x2, y2);
    }
}
