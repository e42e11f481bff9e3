/*
 * Offers three targets for a bitmap and sets it as the wallpaper on a worker thread. The picked
 * list index goes through FLAGS to a WallpaperManager flag. A progress dialog shows only when the
 * host is a FullScreenViewActivity. The result comes back to the UI thread, where the listener and
 * a toast run.
 */
package com.calroro.os14launcher.dialogs;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.calroro.os14launcher.background.FullScreenViewActivity;
import com.calroro.os14launcher.interfaces.OkListener;
import com.system.launcher.ios14.R;

/**
 * Asks where the wallpaper goes (home screen, lock screen or both) and sets it off the main
 * thread while the screen's progress dialog shows; okListener is told when it is done.
 */
public final class SetWallpaperDialog {
    /**
     * Order must match the choices in showDialog: index 0 is home, 1 is lock, 2 is both, so
     * tapping the third row passes FLAG_SYSTEM | FLAG_LOCK.
     */
    public static final int[] FLAGS = {WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK,
            WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK};
    public final Activity activity;
    public final Bitmap bitmap;
    public final OkListener okListener;

    public SetWallpaperDialog(Activity activity, Bitmap bitmap, OkListener okListener) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.okListener = okListener;
    }

    public final void showDialog() {
        String[] choices = {activity.getString(R.string.th_set_home), activity.getString(R.string.th_set_lock), activity.getString(R.string.th_set_both)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.th_set_wallpaper_title)
                .setItems(choices, (dialog, which) -> apply(FLAGS[which]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public final void apply(int which) {
        if (activity instanceof FullScreenViewActivity) {
            ((FullScreenViewActivity) activity).showProgressDialog();
        }
        new Thread(() -> {
            boolean ok;
            try {
                // A null crop hint sets the whole bitmap; a failure here is logged and only
                // reported by the toast.
                WallpaperManager.getInstance(activity).setBitmap(bitmap, null, true, which);
                ok = true;
            } catch (Exception e) {
                Log.w("SetWallpaperDialog", "Could not set the wallpaper", e);
                ok = false;
            }
            // Copied into an effectively final local so the UI-thread lambda can capture it.
            final boolean applied = ok;
            activity.runOnUiThread(() -> {
                // onOk runs on success and on failure alike; only the toast text tells them apart.
                okListener.onOk();
                Toast.makeText(activity, applied ? R.string.th_wallpaper_applied : R.string.failed_to_set_wallpaper, Toast.LENGTH_SHORT).show();
            });
        }).start();
    }
}
