package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * (Main thread, shortly after a page load) the icons the load had to move are saved at their new
 * cells, unless the user moved something meanwhile (pendingMoves changed) or the grid changed size
 * (rows, columns, width, height as they were at the load).
 */
public final class MovedItemsSaver implements Runnable {
    public final Activity activity;
    public final GridMetrics grid;
    public final int rows;
    public final int columns;
    public final int width;
    public final int height;
    public final int pendingMoves;
    public final ArrayList moved;
    public final int page;

    public MovedItemsSaver(Activity activity, GridMetrics grid, int rows, int columns, int width, int height,
                           int pendingMoves, ArrayList moved, int page) {
        this.activity = activity;
        this.grid = grid;
        this.rows = rows;
        this.columns = columns;
        this.width = width;
        this.height = height;
        this.pendingMoves = pendingMoves;
        this.moved = moved;
        this.page = page;
    }

    /** True while the grid and the move count are as they were when the load ran. */
    public static boolean unchanged(Activity activity, GridMetrics grid, int rows, int columns, int width, int height, int pendingMoves) {
        return !activity.isFinishing() && !activity.isDestroyed() && DesktopUtils.pendingMoves == pendingMoves
                && grid.rows == rows && grid.columns == columns && grid.width == width && grid.height == height;
    }

    @Override
    public void run() {
        if (unchanged(this.activity, this.grid, this.rows, this.columns, this.width, this.height, this.pendingMoves)) {
            DesktopUtils.updateItemPositions(this.activity, this.moved, this.grid, this.page);
        }
    }
}
