package unnamed;

/** Small layout sums used by the game renderers. */
public final class LayoutMath {
    private LayoutMath() {
    }

    /** base - size * factor + extra. */
    public static float scaledSum(float size, float factor, float base, float extra) {
        return base - size * factor + extra;
    }

    /** The baseline that centres text of the given font metrics on y. */
    public static float centeredBaseline(float ascent, float descent, float half, float y) {
        return y - (ascent + descent) / half;
    }
}
