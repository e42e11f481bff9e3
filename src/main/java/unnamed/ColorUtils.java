package unnamed;

/** Colour helpers working on whole alpha values (0..255). */
public final class ColorUtils {

    private ColorUtils() {
    }

    /** The colour with its alpha replaced by [alpha] (0..255, clamped). */
    public static int withAlpha(int color, int alpha) {
        return Math.max(0, Math.min(255, alpha)) << 24 | (color & 0xFFFFFF);
    }

    /** [foreground] drawn over [background] (source-over), as one colour. */
    public static int compositeOver(int foreground, int background) {
        return androidx.core.graphics.ColorUtils.compositeColors(foreground, background);
    }
}
