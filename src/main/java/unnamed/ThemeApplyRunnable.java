package unnamed;

import android.widget.Toast;

import com.calroro.os14launcher.background.WallpapersActivity;
import com.system.launcher.ios14.R;

/**
 * Posted to the UI thread after the wallpapers screen restored the default wallpaper (kind 10,
 * TodoClearAction kind 24): tells the user whether it worked.
 */
public final class ThemeApplyRunnable implements Runnable {
    public final byte kind;
    public final WallpapersActivity activity;
    public final boolean success;

    public ThemeApplyRunnable(byte kind, WallpapersActivity activity, boolean success) {
        this.kind = kind;
        this.activity = activity;
        this.success = success;
    }

    @Override
    public void run() {
        Toast.makeText(activity, success ? R.string.th_wallpaper_applied : R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
    }
}
