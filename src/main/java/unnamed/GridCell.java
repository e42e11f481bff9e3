package unnamed;

/**
 * A cell of the home grid and the block of cells an item covers from it: the top-left row and
 * column and the number of columns and rows. EMPTY (row and column -1) marks "no cell".
 */
public final class GridCell {
    public static final GridCell EMPTY = new GridCell(-1, -1, 0, 0);

    public final int row;
    public final int column;
    public final int columnSpan;
    public final int rowSpan;

    public GridCell(int row, int column, int columnSpan, int rowSpan) {
        this.row = row;
        this.column = column;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    public GridCell withSize(int columnSpan, int rowSpan) {
        return new GridCell(this.row, this.column, columnSpan, rowSpan);
    }

    public boolean isValid() {
        return this.row >= 0 && this.column >= 0 && this.columnSpan > 0 && this.rowSpan > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GridCell)) {
            return false;
        }
        GridCell other = (GridCell) o;
        return this.row == other.row && this.column == other.column && this.columnSpan == other.columnSpan && this.rowSpan == other.rowSpan;
    }

    @Override
    public int hashCode() {
        return ((this.row * 31 + this.column) * 31 + this.columnSpan) * 31 + this.rowSpan;
    }

    @Override
    public String toString() {
        return "GridCell(" + this.row + "," + this.column + " " + this.columnSpan + "x" + this.rowSpan + ")";
    }
}
