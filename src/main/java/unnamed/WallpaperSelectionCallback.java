package unnamed;

import com.calroro.os14launcher.model.WallpaperItem;

/** Told which wallpaper of a grid was chosen. */
public interface WallpaperSelectionCallback {
    void onSelected(WallpaperItem item);
}
