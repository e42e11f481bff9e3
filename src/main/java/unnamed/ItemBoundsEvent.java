/*
 * Saves a widget's placement on the thread it runs on. It looks up the stored item by folder, page
 * and widget id and accepts it only if its system-widget flag matches. It then writes the span and
 * dp size, plus the cell and pixel position for the given orientation only, and updates the row.
 * The optional callback is told on the main thread whether the save happened.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.calroro.os14launcher.FileExplorerApp;

import java.util.function.Consumer;

/**
 * (Off the main thread) a widget placed on a cell is saved: its anchor cell, pixel position, span
 * and size in dp for the orientation; the callback then hears on the main thread whether it was found.
 */
public final class ItemBoundsEvent implements Runnable {
    public final boolean isSystemWidget;
    public final String parentFolder;
    public final int widgetId;
    public final int page;
    public final boolean portrait;
    public final int deviceType;
    public final int row;
    public final int column;
    public final int left;
    public final int top;
    public final int spanColumns;
    public final int spanRows;
    public final int widthDp;
    public final int heightDp;
    public final Consumer callback;

    public ItemBoundsEvent(boolean isSystemWidget, String parentFolder, int widgetId, int page, boolean portrait, int deviceType, int row, int column, int left, int top, int spanColumns, int spanRows, int widthDp, int heightDp, Consumer callback) {
        this.isSystemWidget = isSystemWidget;
        this.parentFolder = parentFolder;
        this.widgetId = widgetId;
        this.page = page;
        this.portrait = portrait;
        this.deviceType = deviceType;
        this.row = row;
        this.column = column;
        this.left = left;
        this.top = top;
        this.spanColumns = spanColumns;
        this.spanRows = spanRows;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.callback = callback;
    }

    @Override
    public void run() {
        ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        // Null when no row matches the folder, page and widget id.
        ItemEntity widget = items.findItem(this.parentFolder, this.page, this.widgetId);
        // A row whose system-widget flag differs is treated as not found, and nothing is written
        // to it.
        boolean saved = widget != null && widget.isSystemWidget == this.isSystemWidget;
        if (saved) {
            // Span and dp size are shared by both orientations, so they are written whatever the
            // orientation.
            widget.cellSpanX = this.spanColumns;
            widget.cellSpanY = this.spanRows;
            widget.widgetWidthDp = this.widthDp;
            widget.widgetHeightDp = this.heightDp;
            // Only the current orientation's cell and pixel fields change; the other orientation
            // keeps its stored values.
            if (this.portrait) {
                widget.blockRowP = this.row;
                widget.blockColP = this.column;
                widget.xP = this.left;
                widget.yP = this.top;
            } else {
                widget.blockRowL = this.row;
                widget.blockColL = this.column;
                widget.xL = this.left;
                widget.yL = this.top;
            }
            items.updateItem(widget);
        }
        if (this.callback != null) {
            final boolean result = saved;
            // Posting to the main looper makes the callback run on the UI thread, whichever thread
            // ran this task.
            new Handler(Looper.getMainLooper()).post(() -> this.callback.accept(result));
        }
    }
}
