package unnamed;

/** Lighter and darker shades of a colour. */
public final class ColorShadeUtils {

    private ColorShadeUtils() {
    }

    /**
     * A positive amount moves the colour toward white, a negative one toward black, by that
     * fraction (e.g. 0.3 is 30% of the way); the alpha is kept.
     */
    public static int shade(float amount, int color) {
        int target = amount < 0 ? 0 : 255;
        float t = Math.min(1f, Math.abs(amount));
        int r = Math.round(((color >> 16) & 0xFF) + (target - ((color >> 16) & 0xFF)) * t);
        int g = Math.round(((color >> 8) & 0xFF) + (target - ((color >> 8) & 0xFF)) * t);
        int b = Math.round((color & 0xFF) + (target - (color & 0xFF)) * t);
        return (color & 0xFF000000) | r << 16 | g << 8 | b;
    }
}
