package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calroro.os14launcher.activity.MainActivity;

import java.io.IOException;
import java.util.Locale;

/**
 * DownloadDir.setWallpaper's background work: sets the bitmap as the wallpaper of the screens in where
 * (WallpaperManager FLAG_SYSTEM / FLAG_LOCK bits), then tells the callback on the UI thread.
 * The second form (MultiTaskRunnable, on the UI thread) sets a fixed dock slot's icon (phone, messages, browser,
 * camera): the applied icon pack's icon for the slot's key, else the bundled drawable named after its label.
 */
public final class WallpaperTask implements Runnable {
    public final int where;
    public final WallpaperManager wallpaperManager;
    public final Bitmap wallPaper;
    public final Activity activity;
    public final ActionCallback callback;
    public final ImageView iconView;
    public final String iconKey;
    public final String label;

    public WallpaperTask(int where, WallpaperManager wallpaperManager, Bitmap wallPaper, Activity activity, ActionCallback callback) {
        this.where = where;
        this.wallpaperManager = wallpaperManager;
        this.wallPaper = wallPaper;
        this.activity = activity;
        this.callback = callback;
        this.iconView = null;
        this.iconKey = null;
        this.label = null;
    }

    /** unread is the slot's unread count (the slot's badge is drawn by its FolderRenderer, from FolderLabelSource). */
    public WallpaperTask(MainActivity activity, int unread, ImageView iconView, String iconKey, String label) {
        this.where = unread;
        this.wallpaperManager = null;
        this.wallPaper = null;
        this.activity = activity;
        this.callback = null;
        this.iconView = iconView;
        this.iconKey = iconKey;
        this.label = label;
    }

    @Override
    public void run() {
        if (iconView != null) {
            Bitmap pack = IconAssets.findIconPack(activity) != null ? IconAssets.loadBitmap(activity, iconKey, null) : null;
            int bundled = activity.getResources().getIdentifier(label.toLowerCase(Locale.ROOT), "drawable", activity.getPackageName());
            Drawable icon = pack != null ? new BitmapDrawable(activity.getResources(), pack)
                    : bundled != 0 ? activity.getDrawable(bundled) : null;
            if (icon != null) {
                iconView.setImageDrawable(LauncherUtils3.createIconDrawable(activity, icon));
            }
            iconView.setContentDescription(label);
            return;
        }
        try {
            wallpaperManager.setBitmap(wallPaper, null, true, where);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (callback != null) {
            activity.runOnUiThread(callback::onAction);
        }
    }
}
