/*
 * Helpers for a boolean occupancy grid indexed [row][col]: marking a rectangle occupied, merging
 * one grid into another by OR, testing whether a rectangle is unoccupied, and scanning for the
 * first unoccupied one. findFreeSpot tries each candidate origin through isAreaFree. The other
 * members are small standalone helpers: a bounds comparison, a long equality, a string format and
 * a null check that reports through ErrorLog2.
 */
package unnamed;

public abstract class ByteArrayUtils {
    public static final HashConfig DEFAULT_CONFIG = new HashConfig(-1759434350, false, new HashSeedSource((byte) 1));

    /**
     * Fills a rectangular area of the 2D boolean grid.
     */
    public static void fillRect(boolean[][] grid, int row, int col, int cols, int rows) {
        // Starting at max(0, row) clips negative origins. For example, row = -2 and rows = 3 marks
        // only row 0. A row past the grid ends the whole fill, while a column past the row's
        // length ends only that row.
        for (int r = Math.max(0, row); r < row + rows; r++) {
            if (r >= grid.length) {
                return;
            }
            for (int c = Math.max(0, col); c < col + cols; c++) {
                if (c >= grid[r].length) {
                    break;
                }
                grid[r][c] = true;
            }
        }
    }

    public static boolean matchesBounds(Bounds2 bounds, CellPosition pos) {
        // Returns false for a null or unset bounds; otherwise all four edges must match exactly.
        return bounds != null && bounds.isSet && bounds.left == pos.left && bounds.top == pos.top && bounds.right == pos.right && bounds.bottom == pos.bottom;
    }

    public static void orInto(boolean[][] destination, boolean[][] source) {
        // Only the overlap of the two grids changes; destination cells beyond the source keep
        // their values.
        for (int r = 0; r < destination.length; r++) {
            if (r >= source.length) {
                return;
            }
            for (int c = 0; c < destination[r].length; c++) {
                if (c >= source[r].length) {
                    break;
                }
                destination[r][c] = destination[r][c] | source[r][c];
            }
        }
    }

    /**
     * Finds first free rectangular area of given size: [row, col].
     * Returns null if no space.
     */
    public static int[] findFreeSpot(boolean[][] grid, int cols, int rows) {
        int gridRows = grid.length;
        // The width comes from row 0, so rows are taken to be as long as the first. An empty grid
        // gives width 0 and a null result.
        int gridCols = gridRows > 0 ? grid[0].length : 0;
        // The loop limits keep every candidate inside the grid. The first free origin in row-major
        // order wins, so for a 2x2 request in an empty grid the result is [0, 0].
        for (int r = 0; r + rows <= gridRows; r++) {
            for (int c = 0; c + cols <= gridCols; c++) {
                if (isAreaFree(grid, r, c, cols, rows)) {
                    return new int[]{r, c};
                }
            }
        }
        return null;
    }

    public static String pointerIdToString(long value) {
        return "PointerId(value=" + value + ")";
    }

    public static boolean isAreaFree(boolean[][] grid, int row, int col, int cols, int rows) {
        // Out-of-grid placements are rejected outright rather than clipped as in fillRect, and the
        // width is checked against row 0 only.
        if (row < 0 || col < 0 || grid.length == 0 || row + rows > grid.length || col + cols > grid[0].length){
            return false;
        }
        for (int r = row; r < row + rows; r++) {
            for (int c = col; c < col + cols; c++) {
                if (grid[r][c]) return false;
            }
        }
        return true;
    }

    public static final boolean areEqual(long first, long second) {
        return first == second;
    }

    public static void checkNotNullProvision(Object obj) {
        if (obj == null) {
            ErrorLog2.fail("Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
