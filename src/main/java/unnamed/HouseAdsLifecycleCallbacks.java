package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells the house ads manager when the app is in the foreground (some activity started): coming to
 * the foreground refreshes a stale ad config and sends the counted events.
 */
public final class HouseAdsLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public int startedCount;

    public HouseAdsLifecycleCallbacks(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (!HouseAdsManager.foreground) {
            HouseAdsManager.foreground = true;
            HouseAdsManager.refreshConfigIfStale(application);
            HouseAdsManager.sendPendingEvents(application);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) {
            HouseAdsManager.foreground = false;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
