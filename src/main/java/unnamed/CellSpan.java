package unnamed;

/** A block of grid cells: first column and row, and how many columns and rows it covers. */
public final class CellSpan {
    public final int column;
    public final int row;
    public final int columnSpan;
    public final int rowSpan;

    public CellSpan(int column, int row, int columnSpan, int rowSpan) {
        this.column = column;
        this.row = row;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }
}
