package unnamed;

import com.calroro.os14launcher.FileExplorerApp;

/**
 * (Off the main thread) a free widget's first position on a page is saved: its size in dp and its
 * pixel position, for the orientation it was placed in. Kind 0 is the only kind.
 */
public final class WidgetPositionSaver implements Runnable {
    public final boolean portrait;
    public final String parentFolder;
    public final boolean isSystemWidget;
    public final int widgetId;
    public final int page;
    public final int widthDp;
    public final int heightDp;
    public final int gridX;
    public final int gridY;
    public final byte kind;

    public WidgetPositionSaver(boolean portrait, String parentFolder, boolean isSystemWidget, int widgetId, int page,
                               int widthDp, int heightDp, int gridX, int gridY, byte kind) {
        this.portrait = portrait;
        this.parentFolder = parentFolder;
        this.isSystemWidget = isSystemWidget;
        this.widgetId = widgetId;
        this.page = page;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.gridX = gridX;
        this.gridY = gridY;
        this.kind = kind;
    }

    @Override
    public void run() {
        ControlPanel items = FileExplorerApp.getDatabase().getLocalThemeInfoDao();
        ItemEntity widget = items.findItem(this.parentFolder, this.page, this.widgetId);
        if (widget == null || widget.isSystemWidget != this.isSystemWidget) {
            return;
        }
        widget.widgetWidthDp = this.widthDp;
        widget.widgetHeightDp = this.heightDp;
        if (this.portrait) {
            widget.xP = this.gridX;
            widget.yP = this.gridY;
        } else {
            widget.xL = this.gridX;
            widget.yL = this.gridY;
        }
        items.updateItem(widget);
    }
}
