package unnamed;

import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

/**
 * Told by WallpaperTask once the system wallpaper is set from the launcher (TaskRunner2 kind 5): confirms it and,
 * when the home screen itself was a target (where 1 = system, 3 = both), redraws the launcher's background over it.
 */
public final class WallpaperResultCallback implements ActionCallback {
    public final MainActivity activity;
    public final int where;

    public WallpaperResultCallback(MainActivity activity, int where) {
        this.activity = activity;
        this.where = where;
    }

    @Override
    public void onAction() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if ((where & 1) != 0) {
            activity.refreshWallpaper();
        }
        Toast.makeText(activity, R.string.wallpaper_set_successfully, Toast.LENGTH_SHORT).show();
    }
}
