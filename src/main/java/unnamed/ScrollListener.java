package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.background.WallpapersActivity;

/** The wallpaper grid (type 1): near its end the next page is fetched. */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final WallpapersActivity activity;
    public final GridLayoutManager layoutManager;
    public final byte type;

    public ScrollListener(WallpapersActivity activity, GridLayoutManager layoutManager, byte type) {
        this.activity = activity;
        this.layoutManager = layoutManager;
        this.type = type;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || activity.loading || activity.endReached) return;
        // Six cells (two rows of three) before the end.
        if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 6) {
            activity.fetchWallpapers(activity.currentCategory, true);
        }
    }
}
