package unnamed;

import android.graphics.PointF;
import android.graphics.Rect;

import com.calroro.os14launcher.home.HomeScreenView;

/** Gives a grid widget a new size (columns x rows) near where it is; icons in the way move aside. */
public final class WidgetResizeHelper {
    private WidgetResizeHelper() {
    }

    public static boolean resize(HomeScreenView page, HomeItem item, int[] size) {
        Rect bounds = page.getItemBounds(item);
        GridMetrics grid = page.getGrid();
        // The centre of the new size laid from the widget's top-left corner, so the corner stays.
        float width = size[0] * grid.cellWidth + (size[0] - 1) * grid.gap;
        float height = size[1] * grid.cellHeight + (size[1] - 1) * grid.gap;
        PointF anchor = new PointF(bounds.left + width / 2f, bounds.top + height / 2f);
        ItemSlot plan = page.findDropPlan(item, size, anchor);
        if (plan == null) {
            ToastHelper.makeText(page.getContext(), com.system.launcher.ios14.R.string.home_page_full, 0).show();
            return false;
        }
        page.placeItemAt(item, size, plan);
        return true;
    }
}
