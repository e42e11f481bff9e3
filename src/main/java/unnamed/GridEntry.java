package unnamed;

/** An icon of a home page's layout snapshot: the item and the cells it covers. */
public final class GridEntry {
    public final HomeItem item;
    public final int row;
    public final int column;
    public final int columnSpan;
    public final int rowSpan;

    public GridEntry(HomeItem item, int row, int column, int columnSpan, int rowSpan) {
        this.item = item;
        this.row = row;
        this.column = column;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }
}
