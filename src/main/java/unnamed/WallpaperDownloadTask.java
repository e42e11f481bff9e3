package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

import com.system.launcher.ios14.R;

/**
 * The unlock of a paid catalogue item (a wallpaper, theme or font) by rewarded videos: a dialog
 * offers to watch one; two rewards unlock the item (RewardedUnlockTask / CallbackAdapter2 count
 * them) and onUnlocked runs. This build has no ad service (the ads stand-in has no ad), so a
 * request ends as "unavailable".
 */
public final class WallpaperDownloadTask {
    public final Activity activity;
    public final String category;
    public final String itemId;
    public final String title;
    public final Runnable onUnlocked;
    public AlertDialog dialog;
    public Object pendingRequest;
    public boolean requested;
    public boolean loading;
    public boolean unlocked;

    public WallpaperDownloadTask(Activity activity, String category, String itemId, String title, Runnable onUnlocked) {
        this.activity = activity;
        this.category = category;
        this.itemId = itemId;
        this.title = title;
        this.onUnlocked = onUnlocked;
    }

    public final void start() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(R.string.rewarded_unlock_loading)
                .setPositiveButton(R.string.rewarded_unlock_watch, (d, w) -> requestReward())
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
    }

    /** Asks the ad service for a rewarded video; with none available the request fails at once. */
    public final void requestReward() {
        if (loading) return;
        loading = true;
        requested = true;
        activity.runOnUiThread(new RewardedUnlockTask(this, (byte) 0));
    }

    public final boolean isActive() {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public final void handleFailure() {
        requested = false;
        pendingRequest = null;
        dismiss();
    }

    /** After a reward was counted: unlocked runs onUnlocked, else another video is needed. */
    public final void onRewardHandled() {
        activity.runOnUiThread(new RewardedUnlockTask(this, (byte) 3));
    }

    public final void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
