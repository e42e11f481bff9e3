package unnamed;

import java.util.LinkedHashMap;

/** A drop plan on a home page: the cell the dragged widget takes and the icons moved out of its way. */
public final class ItemSlot {
    public final CellPosition cell;
    public final LinkedHashMap<HomeItem, CellPosition> moves;

    public ItemSlot(CellPosition cell, LinkedHashMap<HomeItem, CellPosition> moves) {
        this.cell = cell;
        this.moves = moves;
    }
}
