package unnamed;

import android.app.Activity;

import java.util.ArrayList;

/**
 * (Main thread, shortly after a page load) the page's icons are saved at their cells for this
 * orientation, and the screen size is recorded for the page (OrientationStore) so the other
 * orientation can carry the positions over. Skipped when the user moved something meanwhile or the
 * grid changed size; written once per load (saveState). carriedOver: the positions were scaled from
 * the other orientation by this load.
 */
public final class IconPositionSaver implements Runnable {
    public final Activity activity;
    public final GridMetrics grid;
    public final int rows;
    public final int columns;
    public final int width;
    public final int height;
    public final SaveState saveState;
    public final boolean portrait;
    public final boolean carriedOver;
    public final int pendingMoves;
    public final ArrayList icons;
    public final int page;

    public IconPositionSaver(Activity activity, GridMetrics grid, int rows, int columns, int width, int height,
                             SaveState saveState, boolean portrait, boolean carriedOver, int pendingMoves,
                             ArrayList icons, int page) {
        this.activity = activity;
        this.grid = grid;
        this.rows = rows;
        this.columns = columns;
        this.width = width;
        this.height = height;
        this.saveState = saveState;
        this.portrait = portrait;
        this.carriedOver = carriedOver;
        this.pendingMoves = pendingMoves;
        this.icons = icons;
        this.page = page;
    }

    @Override
    public void run() {
        if (this.saveState.saved
                || !MovedItemsSaver.unchanged(this.activity, this.grid, this.rows, this.columns, this.width, this.height, this.pendingMoves)) {
            return;
        }
        this.saveState.saved = true;
        ArrayList placed = new ArrayList<>(this.icons.size());
        for (int i = 0; i < this.icons.size(); i++) {
            HomeItem icon = (HomeItem) this.icons.get(i);
            if (!icon.isInFolder() && icon.spanSize.isValid()) {
                placed.add(icon);
            }
        }
        DesktopUtils.updateItemPositions(this.activity, placed, this.grid, this.page);
        if (OrientationStore.isEnabled(this.activity)) {
            long signature = OrientationStore.signature(this.icons);
            if (signature >= 0L) {
                this.activity.getSharedPreferences("home_orientation", 0).edit()
                        .putString(OrientationStore.key(this.portrait, signature), OrientationStore.sizeValue(this.width, this.height))
                        .apply();
            }
        }
    }
}
