package unnamed;

import java.util.ArrayList;

/** What one home page holds: its grid size, its icons and its widgets. */
public final class HomeLayoutSnapshot {
    public final int page;
    public final int rows;
    public final int columns;
    public final ArrayList<GridEntry> icons;
    public final ArrayList<WidgetCandidate> widgets;

    public HomeLayoutSnapshot(int page, int rows, int columns, ArrayList<GridEntry> icons, ArrayList<WidgetCandidate> widgets) {
        this.page = page;
        this.rows = rows;
        this.columns = columns;
        this.icons = icons;
        this.widgets = widgets;
    }
}
