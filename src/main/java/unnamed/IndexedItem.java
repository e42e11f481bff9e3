/*
 * Immutable pairing of an int index with a CellPosition.
 */
package unnamed;

public final class IndexedItem {

    public final CellPosition item;
    public final int index;

    public IndexedItem(int index, CellPosition item) {
        this.index = index;
        this.item = item;
    }

}
