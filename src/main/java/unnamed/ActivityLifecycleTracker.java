/*
 * Adds each activity to the shared ActivityTrackerStore set when it is created and removes it when
 * it is destroyed; every other lifecycle callback is left empty.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Keeps ActivityTrackerStore.entries to the activities that are created and not yet destroyed. */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // The set is synchronized and holds its activities weakly, so an entry left behind still
        // lets the activity be collected.
        ActivityTrackerStore.entries.add(activity);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Removing an activity that is not in the set does nothing.
        ActivityTrackerStore.entries.remove(activity);
    }
}
