package unnamed;

/** Grid positions used by the game layouts. */
public final class GridMath {
    private GridMath() {
    }

    /** The centre of row {@code row} of rows {@code step} apart from {@code top}, rows being 2 * half tall. */
    public static float rowCenter(int row, float step, float top, float half) {
        return top + row * step + half;
    }
}
