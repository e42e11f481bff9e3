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

    /** start + (index + fraction) * step: e.g. the centre of row index when fraction is 0.5. */
    public static float offset(int index, float fraction, float step, float start) {
        return start + (index + fraction) * step;
    }

    /** The left edge of item index in a row of items width wide with gap between them. */
    public static float offsetAt(float width, float gap, int index, float start) {
        return start + index * (width + gap);
    }

    /** The extent of a stack of layers: base, plus offset for each layer above the first, plus depth. */
    public static float stackedExtent(float offset, int layers, float base, float depth) {
        return base + layers * offset + depth;
    }

    /** start + index * cell * count: the edge of block index when blocks are count cells wide. */
    public static float cellOffset(int index, float cell, float count, float start) {
        return start + index * cell * count;
    }
}
