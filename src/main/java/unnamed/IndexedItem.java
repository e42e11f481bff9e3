package unnamed;

public final class IndexedItem {

    public final GridCell item;
    public final int index;

    public IndexedItem(int index, GridCell item) {
        this.index = index;
        this.item = item;
    }

}
