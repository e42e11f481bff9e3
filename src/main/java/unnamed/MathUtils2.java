package unnamed;

/** Small number helpers. */
public final class MathUtils2 {

    private MathUtils2() {
    }

    /** The nearest whole number; NaN cannot be rounded. */
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) throw new IllegalArgumentException("Cannot round NaN value.");
        return Math.round(value);
    }

    /**
     * A lighter (amount above 0, towards white) or darker (below 0, towards black) shade of color;
     * 0.6 is 60% of the way to white.
     */
    public static int reflect(float amount, int color) {
        return amount >= 0 ? ColorUtil.blend(color, Math.min(1f, amount), 0xFFFFFFFF)
                : ColorUtil.blend(color, Math.min(1f, -amount), 0xFF000000);
    }
}
