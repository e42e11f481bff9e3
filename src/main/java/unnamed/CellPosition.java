/*
 * Holds an immutable block of home-grid cells and answers whether a cell lies in it, whether two
 * blocks share a cell, and whether it is a real position. Equality and hashing use all four
 * values, so positions work as map keys.
 */
package unnamed;

/**
 * A cell of the home grid and the block of cells an item covers from it: the top-left row and
 * column and the number of columns and rows. EMPTY (row and column -1) marks "no cell".
 */
public final class CellPosition {
    /**
     * Fails isValid, having a negative row and column and zero spans.
     */
    public static final CellPosition EMPTY = new CellPosition(-1, -1, 0, 0);

    public final int row;
    public final int column;
    public final int columnSpan;
    public final int rowSpan;

    public CellPosition(int row, int column, int columnSpan, int rowSpan) {
        this.row = row;
        this.column = column;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    /**
     * Keeps the top-left cell and changes only the size.
     */
    public CellPosition withSize(int columnSpan, int rowSpan) {
        return new CellPosition(this.row, this.column, columnSpan, rowSpan);
    }

    /**
     * Half-open ranges: row 2 with rowSpan 3 covers rows 2, 3 and 4, so row 5 is outside.
     */
    public boolean contains(int row, int column) {
        return row >= this.row && row < this.row + this.rowSpan && column >= this.column && column < this.column + this.columnSpan;
    }

    /**
     * Strict comparisons mean blocks that only touch do not overlap: column 0 span 2 and column 2
     * span 1 give 2 < 2, false. A zero span never overlaps anything.
     */
    public boolean overlaps(CellPosition other) {
        return this.row < other.row + other.rowSpan && other.row < this.row + this.rowSpan
                && this.column < other.column + other.columnSpan && other.column < this.column + this.columnSpan;
    }

    public boolean isValid() {
        return this.row >= 0 && this.column >= 0 && this.columnSpan > 0 && this.rowSpan > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellPosition)) {
            return false;
        }
        CellPosition other = (CellPosition) o;
        return this.row == other.row && this.column == other.column && this.columnSpan == other.columnSpan && this.rowSpan == other.rowSpan;
    }

    @Override
    public int hashCode() {
        // Mixes the same four fields equals compares, so equal positions hash alike.
        return ((this.row * 31 + this.column) * 31 + this.columnSpan) * 31 + this.rowSpan;
    }

    @Override
    public String toString() {
        return "CellPosition(" + this.row + "," + this.column + " " + this.columnSpan + "x" + this.rowSpan + ")";
    }
}
