package unnamed;

import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.background.WallpapersActivity;
import com.calroro.os14launcher.depth.DepthSettingsActivity;

/**
 * The wallpapers screen's buttons: 0 edits the applied depth wallpaper (a PRO feature), 1 puts
 * the launcher's default wallpaper back, off the main thread.
 */
public final class WallpaperActionListener implements View.OnClickListener {
    public final WallpapersActivity activity;
    public final byte type;

    public WallpaperActionListener(WallpapersActivity activity, byte type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        if (type == 0) {
            Runnable open = () -> activity.startActivity(new Intent(activity, DepthSettingsActivity.class));
            if (PinType.DEPTH_EDITOR.isLocked(activity, 0)) {
                PinType.DEPTH_EDITOR.launch(activity, open);
            } else {
                open.run();
            }
        } else {
            EventBus.post(new TodoClearAction(activity, activity.getApplicationContext(), (byte) 24));
        }
    }
}
