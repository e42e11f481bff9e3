/*
 * Saves a widget's new size and position into its stored item row. run() looks the row up by
 * folder, page and widget id, copies the span and dp size, writes the anchor cell and pixel
 * position into either the portrait or the landscape fields, and saves the row back through the
 * same DAO. The other orientation's fields keep their stored values.
 */
package unnamed;

import com.calroro.os14launcher.FileExplorerApp;

/**
 * (Off the main thread) a grid widget's new place is saved: its span in cells, its anchor cell
 * (-1 when it has none) and size in dp, and its pixel position, for the orientation it was placed in.
 */
public final class ItemUpdateEvent implements Runnable {
    public final boolean portrait;
    public final String parentFolder;
    public final boolean isSystemWidget;
    public final int widgetId;
    public final int page;
    public final int spanX;
    public final int spanY;
    public final int cellX;
    public final int cellY;
    public final int widthDp;
    public final int heightDp;
    public final int gridX;
    public final int gridY;

    public ItemUpdateEvent(boolean portrait, String parentFolder, boolean isSystemWidget, int widgetId, int page, int spanX, int spanY, int cellX, int cellY, int widthDp, int heightDp, int gridX, int gridY) {
        this.portrait = portrait;
        this.parentFolder = parentFolder;
        this.isSystemWidget = isSystemWidget;
        this.widgetId = widgetId;
        this.page = page;
        this.spanX = spanX;
        this.spanY = spanY;
        this.cellX = cellX;
        this.cellY = cellY;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.gridX = gridX;
        this.gridY = gridY;
    }

    @Override
    public void run() {
        ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        ItemEntity widget = items.findItem(this.parentFolder, this.page, this.widgetId);
        // Nothing is written when the row is missing or when its system-widget flag differs from
        // the captured one, so an event cannot change an item of the other sort that shares the
        // id.
        if (widget == null || widget.isSystemWidget != this.isSystemWidget) {
            return;
        }
        widget.cellSpanX = this.spanX;
        widget.cellSpanY = this.spanY;
        widget.widgetWidthDp = this.widthDp;
        widget.widgetHeightDp = this.heightDp;
        // Only the chosen orientation's anchor and position change; the span and dp size are
        // shared by both.
        if (this.portrait) {
            widget.blockRowP = this.cellX;
            widget.blockColP = this.cellY;
            widget.xP = this.gridX;
            widget.yP = this.gridY;
        } else {
            widget.blockRowL = this.cellX;
            widget.blockColL = this.cellY;
            widget.xL = this.gridX;
            widget.yL = this.gridY;
        }
        items.updateItem(widget);
    }
}
