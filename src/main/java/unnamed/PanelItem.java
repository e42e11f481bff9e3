package unnamed;

/** A control placed on the quick panel (PanelGridView): its id and the column and row of its top-left cell. */
public final class PanelItem {
    public final String id;
    public int column;
    public int row;

    public PanelItem(String id, int column, int row) {
        this.id = id;
        this.column = column;
        this.row = row;
    }
}
