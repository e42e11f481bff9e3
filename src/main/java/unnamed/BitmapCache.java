package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Colours of the tinted look, worked out from the theme's hue and intensity. */
public final class BitmapCache {
    /** Whether themed icon bitmaps are being cached. */
    public static boolean active;
    /** The tile mask kept for each themed icon bitmap (its shape, filled with the wallpaper behind the icon). */
    public static final java.util.Map<Bitmap, Bitmap> cache = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    private BitmapCache() {
    }

    /** The lighter of the tint's two colours. */
    public static int getPrimaryColor(ThemeState theme) {
        return Color.HSVToColor(new float[]{theme.hue, clamp(theme.intensity), 0.55f});
    }

    /** The darker of the tint's two colours, its hue turned a little. */
    public static int getSecondaryColor(ThemeState theme) {
        return Color.HSVToColor(new float[]{(theme.hue + 20f) % 360f, clamp(theme.intensity), 0.35f});
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
