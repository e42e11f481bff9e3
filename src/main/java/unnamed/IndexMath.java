package unnamed;

/** Index sums over row-major grids. */
public final class IndexMath {
    private IndexMath() {
    }

    /** The index of (row + rows, column) in a grid of the given width, e.g. (2 + 1) * 5 + 3 = 18. */
    public static int offsetRow(int row, int rows, int width, int column) {
        return (row + rows) * width + column;
    }
}
