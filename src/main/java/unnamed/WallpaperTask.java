package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;

import java.io.IOException;

/**
 * DownloadDir.setWallpaper's background work: sets the bitmap as the wallpaper of the screens in where
 * (WallpaperManager FLAG_SYSTEM / FLAG_LOCK bits), then tells the callback on the UI thread.
 */
public final class WallpaperTask implements Runnable {
    public final int where;
    public final WallpaperManager wallpaperManager;
    public final Bitmap wallPaper;
    public final Activity activity;
    public final ActionCallback callback;

    public WallpaperTask(int where, WallpaperManager wallpaperManager, Bitmap wallPaper, Activity activity, ActionCallback callback) {
        this.where = where;
        this.wallpaperManager = wallpaperManager;
        this.wallPaper = wallPaper;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            wallpaperManager.setBitmap(wallPaper, null, true, where);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            activity.runOnUiThread(callback::onAction);
        }
    }
}
