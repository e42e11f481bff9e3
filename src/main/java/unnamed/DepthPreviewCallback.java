package unnamed;

import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.depth.DepthSettingsActivity;

/**
 * Runs once the depth preview's gate lets the user through: 0 (the editor is unlocked) opens the
 * depth settings, 1 (the wallpaper is unlocked) applies the wallpaper.
 */
public final class DepthPreviewCallback implements Runnable {
    public final DepthPreviewActivity activity;
    public final byte type;

    public DepthPreviewCallback(DepthPreviewActivity activity, byte type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void run() {
        if (activity.destroyed) return;
        if (type == 0) {
            activity.startActivity(new Intent(activity, DepthSettingsActivity.class));
        } else {
            activity.applyButton.setEnabled(false);
            activity.progressBar.setVisibility(View.VISIBLE);
            DepthPreviewActivity.executor.execute(new WallpaperApplyTask(activity, activity.getApplicationContext(), activity.depthWallpaper));
        }
    }
}
