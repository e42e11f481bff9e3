package unnamed;

import com.calroro.os14launcher.model.WallpaperItem;

import java.util.List;

/**
 * Fixes GameOptions' type argument to List<WallpaperItem> (the applied-items list DownloadDir keeps under "Wallpapers").
 */
class WallpapersListTypeToken extends GameOptions<List<WallpaperItem>> {
    public WallpapersListTypeToken() {
    }
}
