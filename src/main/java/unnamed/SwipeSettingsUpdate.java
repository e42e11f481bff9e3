package unnamed;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;

/**
 * (On the UI thread, from TaskRunnable kind 13) records the looked-up swipe state on the home screen settings: the
 * status-bar action's label, the visible swipe-down gesture, and the selection the lookup was made for.
 */
public final class SwipeSettingsUpdate implements Runnable {
    public final HomeScreenSettingsActivity activity;
    public final int selection;
    public final String statusAction;
    public final boolean statusBarGesture;
    public final SwipeTarget gesture;

    public SwipeSettingsUpdate(HomeScreenSettingsActivity activity, int selection, String statusAction,
                               boolean statusBarGesture, SwipeTarget gesture) {
        this.activity = activity;
        this.selection = selection;
        this.statusAction = statusAction;
        this.statusBarGesture = statusBarGesture;
        this.gesture = gesture;
    }

    @Override
    public void run() {
        HomeScreenSettingsActivity.sharedPreferencesHelper = gesture;
        HomeScreenSettingsActivity.sharedLabel = statusAction;
        if (statusBarGesture && statusAction != null) {
            activity.controlCenterLabel = statusAction;
        }
        activity.lastSelection = selection;
    }
}
