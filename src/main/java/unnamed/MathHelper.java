package unnamed;

/** Small float sums the drawing code shares. */
public final class MathHelper {

    private MathHelper() {
    }

    /** The offset that centres a length scaled by scale inside total: (total - length * scale) / divisor. */
    public static float centerOffset(float length, float scale, float total, float divisor) {
        return (total - length * scale) / divisor;
    }

    /** base + offset + value * factor. */
    public static float scaleAdd(float value, float factor, float base, float offset) {
        return base + offset + value * factor;
    }

    /** origin + a * b * c. */
    public static float scaledOffset(float a, float b, float c, float origin) {
        return origin + a * b * c;
    }

    /** The start of stripe index of count stripes over span, from origin. */
    public static float stripeOffset(float span, int index, float count, float origin) {
        return origin + span * index / count;
    }
}
