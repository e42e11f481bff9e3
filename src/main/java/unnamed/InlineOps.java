package unnamed;

/** Small calculations written inline in drawing code. */
public final class InlineOps {
    private InlineOps() {
    }

    /**
     * The baseline that centres text vertically on center, from the font's ascent (negative) and
     * descent: center - (ascent + descent) / divisor, divisor being 2.
     */
    public static float centeredOffset(float ascent, float descent, float divisor, float center) {
        return center - (ascent + descent) / divisor;
    }

    /** The five strings joined. */
    public static String concat(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }
}
