package unnamed;

import android.view.View;

import com.calroro.os14launcher.model.WallpaperItem;

/** A cell of the wallpaper grid (ItemAdapter kind 5): the tap goes to the grid's selection callback, kept in extra. */
public final class WallpaperItemClickListener implements View.OnClickListener {
    public final ItemAdapter adapter;
    public final WallpaperItem item;
    public final int position;

    public WallpaperItemClickListener(ItemAdapter adapter, WallpaperItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.extra instanceof WallpaperSelectionCallback) {
            ((WallpaperSelectionCallback) adapter.extra).onSelected(item);
        }
    }
}
