/*
 * Writes a new cell span into every stored item row found for one id, through the database's DAO.
 */
package unnamed;

import com.calroro.os14launcher.FileExplorerApp;

import java.util.List;

/** (Off the main thread) an item's new span in cells is saved. */
public final class CellUpdateEvent implements Runnable {
    public final int columnSpan;
    public final int rowSpan;
    public final long itemId;

    public CellUpdateEvent(int columnSpan, int rowSpan, long itemId) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.itemId = itemId;
    }

    @Override
    public void run() {
        ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        // The long id is cast to int for the lookup, so only its low 32 bits are used.
        List<ItemEntity> stored = items.findById((int) this.itemId);
        // An empty result writes nothing; each matching row is updated on its own.
        for (ItemEntity entity : stored) {
            entity.spanX = this.columnSpan;
            entity.spanY = this.rowSpan;
            items.updateItem(entity);
        }
    }
}
