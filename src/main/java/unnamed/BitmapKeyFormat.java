package unnamed;

import android.graphics.Bitmap;

/** How bitmap pool keys are written in logs: the size and the pixel format. */
public final class BitmapKeyFormat {
    private BitmapKeyFormat() {
    }

    public static String describe(int size, Bitmap.Config config) {
        return "[" + size + "](" + config + ")";
    }
}
