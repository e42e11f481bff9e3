/*
 * Each run shows one house ad of type "banner" in the container, then schedules the next run. The
 * ad is shown only when one is available and the activity is not finishing. Either way, tasks[0]
 * is posted on the handler after delayMillis. Because the array slot is read on every run, the
 * caller can fill it after construction.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.widget.FrameLayout;

public final class BannerRefreshTask implements Runnable {
    public final Activity activity;
    public final FrameLayout container;
    public final int slotIndex;
    public final Handler handler;
    public final Runnable[] tasks;
    public final long delayMillis;

    public BannerRefreshTask(Activity activity, FrameLayout container, int slotIndex,
                             Handler handler, Runnable[] tasks, long delayMillis) {
        this.activity = activity;
        this.container = container;
        this.slotIndex = slotIndex;
        this.handler = handler;
        this.tasks = tasks;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        Campaign ad = HouseAdsManager.pickHouseAd(activity, "banner");
        if (ad != null && !activity.isFinishing()) {
            AdViewer.showBanner(activity, container, ad, slotIndex);
        }
        // Runs even when no ad was shown or the activity is finishing, so the cycle continues
        // until the caller removes the posted task.
        handler.postDelayed(tasks[0], delayMillis);
    }
}
