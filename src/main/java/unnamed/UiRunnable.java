package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.system.launcher.ios14.R;

/** Work DownloadDir posts to the UI thread. kind 2: the wallpaper may not be set here (device or policy), told by a toast. */
public final class UiRunnable implements Runnable {
    public final Activity activity;
    public final byte kind;

    public UiRunnable(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.wallpaper_not_allowed, Toast.LENGTH_SHORT).show();
    }
}
