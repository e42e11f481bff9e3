package unnamed;

import android.graphics.Bitmap;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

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

    /** Transparent pixels trimmed from each side of an icon bitmap (drawScaledBitmap draws past them); none recorded reads as 0. */
    public static final java.util.Map<Bitmap, Integer> sTrimPixels = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The bitmaps process has made (the final, shadowed icon bitmaps), so they are not styled twice. */
    public static final java.util.Map<Bitmap, Boolean> processedIcons = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /**
     * The icon in the theme's style, same size: tinted (4) is the icon's luminance in the tint's
     * lighter colour; clear and bubble (2, 3) a translucent grey of it, lighter in light mode; any
     * other non-default style in dark mode the icon dimmed, in light mode the icon itself. Null
     * for the default style. layers (the app's component and icon drawable) is not needed for this.
     */
    public static Bitmap process(Context context, Bitmap icon, TypedHolder2 layers, ThemeState theme) {
        if (icon == null || icon.isRecycled() || theme == null || theme.isDefaultStyle()) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        if (theme.isTinted()) {
            int tint = getPrimaryColor(theme);
            float r = Color.red(tint) / 255f;
            float g = Color.green(tint) / 255f;
            float b = Color.blue(tint) / 255f;
            // Luminance (0.299, 0.587, 0.114) scaled by the tint colour on each channel.
            matrix.set(new float[]{
                    0.299f * r, 0.587f * r, 0.114f * r, 0, 0,
                    0.299f * g, 0.587f * g, 0.114f * g, 0, 0,
                    0.299f * b, 0.587f * b, 0.114f * b, 0, 0,
                    0, 0, 0, 1, 0});
        } else if (theme.isTranslucent()) {
            matrix.setSaturation(0f);
            float alpha = theme.dark ? 0.55f : 0.7f;
            float offset = theme.dark ? 0f : 60f;
            ColorMatrix fade = new ColorMatrix(new float[]{
                    1, 0, 0, 0, offset,
                    0, 1, 0, 0, offset,
                    0, 0, 1, 0, offset,
                    0, 0, 0, alpha, 0});
            matrix.postConcat(fade);
        } else if (theme.dark) {
            matrix.setScale(0.7f, 0.7f, 0.7f, 1f);
        } else {
            return icon;
        }
        Bitmap out = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(icon, 0f, 0f, paint);
        return out;
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
