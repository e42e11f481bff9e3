package unnamed;

import android.graphics.RectF;

/** Where things are drawn inside home cells. */
public final class RectUtils {
    private RectUtils() {
    }

    /**
     * The tile of a large (2 x 2) folder inside its area, from the area's top-left corner: it runs
     * from the top-left icon's corner to the bottom-right icon's corner. Labels shown: icons sit
     * at the top of their rows; hidden: centred in them.
     */
    public static void getWidgetBounds(GridMetrics grid, boolean labelsShown, RectF out) {
        if (grid.columns <= 0 || grid.rows <= 0 || grid.iconSize <= 0) {
            out.setEmpty();
            return;
        }
        float left = (grid.cellWidth - grid.iconSize) / 2f;
        float top = labelsShown ? grid.iconTop() : Math.max(0f, (grid.rowHeight() - grid.iconSize) / 2f);
        float right = grid.cellWidth * 2f + grid.gap - left;
        float bottom = top + (grid.rowHeight() + grid.gap) + grid.iconSize;
        out.set(left, top, right, bottom);
    }
}
