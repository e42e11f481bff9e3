package unnamed;

/**
 * A widget of a home page's layout snapshot: its id (-1 for the launcher's own widgets), whether it
 * may be resized, its grid anchor when it has one, its span in cells and the cells it covers.
 */
public final class WidgetCandidate {
    public final HomeItem item;
    public final int widgetId;
    public final boolean resizable;
    public final boolean anchored;
    public final int row;
    public final int column;
    public final int spanX;
    public final int spanY;
    public final boolean[][] covered;

    public WidgetCandidate(HomeItem item, int widgetId, boolean resizable, boolean anchored, int row, int column, int spanX, int spanY, boolean[][] covered) {
        this.item = item;
        this.widgetId = widgetId;
        this.resizable = resizable;
        this.anchored = anchored;
        this.row = row;
        this.column = column;
        this.spanX = spanX;
        this.spanY = spanY;
        this.covered = covered;
    }
}
