package unnamed;

/** Small layout arithmetic of the home pages: centres, dp offsets and clamped cell starts. */
public final class BounceHelper {
    private BounceHelper() {
    }

    /** origin plus the scaled size divided by divisor: the centre of a view when divisor is 2. */
    public static float scaledCenter(int size, float scale, float divisor, float origin) {
        return size * scale / divisor + origin;
    }

    /** The pivot that turns a scale about it into the vertical shift offsetY: (offsetY - top * scale) / (1 - scale). */
    public static float offsetRatio(float scale, float top, float offsetY, float widgetScale) {
        return (offsetY - top * scale) / widgetScale;
    }

    /** start plus dp converted to pixels. */
    public static int addDp(int dp, float density, int start) {
        return Math.round(dp * density) + start;
    }

    /** numerator / denominator kept within min and max (e.g. a picture's height-to-width ratio). */
    public static float computeRatio(int numerator, int denominator, float max, float min) {
        return Math.max(min, Math.min(max, (float) numerator / denominator));
    }

    /** start kept within min and total - span, so a span placed there stays inside the grid. */
    public static int clampStart(int total, int span, int start, int min) {
        return Math.max(min, Math.min(start, total - span));
    }
}
