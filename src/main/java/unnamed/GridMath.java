package unnamed;

/** Grid positions used by the game layouts. */
public final class GridMath {
    private GridMath() {
    }

    /** The centre of row {@code row} of rows {@code step} apart from {@code top}, rows being 2 * half tall. */
    public static float rowCenter(int row, float step, float top, float half) {
        return top + row * step + half;
    }

    /** The far edge of a run of {@code span} cells starting at cell {@code index}, cells {@code size} apart from {@code offset}. */
    public static int cellEdge(int index, int span, int size, int offset) {
        return (index + span) * size + offset;
    }
}
