/*
 * Click handler for the depth-wallpaper preview screen, with the action picked by the type byte
 * given at construction. Type 0 finishes the activity and 1 applies or fetches the current
 * wallpaper. Any other value launches the depth editor with a preview callback.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.depth.DepthWallpaper;

public final class DepthPreviewClickListener implements View.OnClickListener {
    public final DepthPreviewActivity activity;

    public DepthPreviewClickListener(DepthPreviewActivity activity, byte type) {
        this.type = type;
        this.activity = activity;
    }

    public final byte type;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                close();
                break;
            case 1:
                apply();
                break;
            default:
                openEditor();
                break;
        }
    }

	private void close() {
	    activity.finish();
	}

    private void apply() {
        DepthWallpaper currentWallpaper = activity.depthWallpaper;
        
        // When this check reports the wallpaper locked, a download task is started with a callback
        // of kind 1; otherwise the apply work is handed to a background executor.
        if (RewardUtils.isRewardLocked(activity, "Wallpapers",
                currentWallpaper.is_paid,
                currentWallpaper.id)) {
            
            new WallpaperDownloadTask(
            		activity,
                    "Wallpapers",
            		activity.depthWallpaper.id,
            		activity.depthWallpaper.title,
                    new DepthPreviewCallback(activity, (byte) 1))
                  .start();
            
        } else {
            // Disabling the button before queuing the task keeps further taps from queuing another
            // apply while this one is pending.
            activity.applyButton.setEnabled(false);
            activity.progressBar.setVisibility(View.VISIBLE);
            
            // Uses the activity's static executor and passes the application context rather than
            // the activity itself.
            DepthPreviewActivity.executor.execute(
            		new WallpaperApplyTask(activity,
            				activity.getApplicationContext(),
            				activity.depthWallpaper));
        }
    }

    private void openEditor() {
        PinType.DEPTH_EDITOR.launch(activity,
        		new DepthPreviewCallback(activity, (byte) 0));
    }
}
