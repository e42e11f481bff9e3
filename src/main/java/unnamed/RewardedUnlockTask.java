/*
 * Runs one of four follow-up steps of a rewarded unlock on the owner, chosen by type. Type 0
 * reports that the unlock is unavailable, 1 clears a pending request, 2 records one reward toward
 * the unlock, and any other value ends the flow by either dismissing with a confirmation or
 * reporting failure. Types 0, 1 and the final step call handleFailure only while the owner is
 * active.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import com.system.launcher.ios14.R;

public final class RewardedUnlockTask implements Runnable {
    public final byte type;
    public final WallpaperDownloadTask owner;

    public RewardedUnlockTask(WallpaperDownloadTask owner, byte type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                owner.loading = false;
                if (owner.isActive()) {
                    ToastHelper.fromResource(owner.activity, R.string.rewarded_unlock_unavailable, Toast.LENGTH_SHORT).show();
                    owner.handleFailure();
                }
                break;
            }
            case 1: {
                owner.pendingRequest = null;
                owner.requested = false;
                if (owner.isActive()) {
                    owner.handleFailure();
                }
                break;
            }
            case 2: {
                final Activity activity = owner.activity;
                final String packageName = owner.category;
                final String componentName = owner.itemId;
                final int count = LauncherPrefs.getRewardUnlockProgressCount(
                        activity,
                        packageName,
                        componentName) + 1;
                // It takes two rewards to unlock: the first stores progress 1, and the second
                // resets progress to 0 and marks the item unlocked.
                final boolean queued = count >= 2;
                if (queued) {
                    LauncherPrefs.setRewardUnlockProgress(0, activity, packageName, componentName);
                    LauncherPrefs.setRewardUnlocked(activity, packageName, componentName);
                } else {
                    LauncherPrefs.setRewardUnlockProgress(count, activity, packageName, componentName);
                }
                // The final step reads unlocked to choose between dismissing with a confirmation
                // and reporting failure.
                owner.unlocked = queued;
                owner.onRewardHandled();
                break;
            }
            default: {
                final Activity activity = owner.activity;
                owner.loading = false;
                if (owner.unlocked) {
                    owner.dismiss();
                    // The toast and onUnlocked are skipped if the activity is finishing or
                    // destroyed, but the owner is still dismissed.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        ToastHelper.fromText(activity, activity.getString(R.string.rewarded_unlock_done, owner.title), Toast.LENGTH_SHORT).show();
                        owner.onUnlocked.run();
                    }
                } else if (owner.isActive()) {
                    owner.handleFailure();
                }
                break;
            }
        }
    }
}
