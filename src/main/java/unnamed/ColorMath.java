package unnamed;

/** Colour measures (luminance, contrast, HSL) and helpers for packed 64-bit sRGB colours. */
public final class ColorMath {

    /** Opaque black as a packed colour: the ARGB value in the high 32 bits. */
    public static final long defaultColor = 0xFF000000L << 32;

    private ColorMath() {
    }

    /** The packed colour of a 32-bit ARGB value (given in the low bits of argb). */
    public static long fromArgb(long argb) {
        return argb << 32;
    }

    /** Relative luminance (0 black .. 1 white) of an ARGB colour. */
    public static double luminance(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color);
    }

    /** The WCAG contrast ratio (1..21) of two opaque colours. */
    public static double contrast(int foreground, int background) {
        return androidx.core.graphics.ColorUtils.calculateContrast(foreground, background);
    }

    /** Fills [hsl] with hue (0..360), saturation and lightness (0..1) of the colour. */
    public static void colorToHsl(int color, float[] hsl) {
        androidx.core.graphics.ColorUtils.colorToHSL(color, hsl);
    }

    /** The alpha (0..1) of a packed colour. */
    public static float alpha(long color) {
        return ((color >>> 56) & 0xFF) / 255.0f;
    }

    /** The packed colour with its alpha replaced by [alpha] (0..1, clamped). */
    public static long copyWithAlpha(float alpha, long color) {
        long a = Math.round(Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f);
        return (color & 0x00FFFFFFFFFFFFFFL) | (a << 56);
    }
}
