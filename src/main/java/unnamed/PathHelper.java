package unnamed;

import android.graphics.Path;

/** Path drawing helpers for the vector-style icons (CircleIconView; BatteryView's OutlinedOps.lineToOffset is the same). */
public final class PathHelper {
    private PathHelper() {
    }

    /** Draws a line to (x, scale * offset + origin) and answers that y, for the segment that follows. */
    public static float lineToOffset(float scale, float offset, float origin, float x, Path path) {
        float y = scale * offset + origin;
        path.lineTo(x, y);
        return y;
    }

    /** The coordinate fraction * size in from the far end, less two more insets (BatteryView's ring centre). */
    public static float offsetFromEnd(float size, float fraction, float inset, float extra) {
        return size - size * fraction - inset - extra;
    }
}
