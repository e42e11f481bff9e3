package unnamed;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * Runs once the home screen is ready after the start sequence (MainActivityTask kind 3). kind 1: loading is over;
 * on the first launch the pages, filled in the background meanwhile, are loaded again.
 */
public final class ReadyCallback implements Runnable {
    public final MainActivity activity;
    public final boolean firstLaunch;
    public final byte kind;

    public ReadyCallback(MainActivity activity, boolean firstLaunch, byte kind) {
        this.activity = activity;
        this.firstLaunch = firstLaunch;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.isLoading = false;
        if (firstLaunch) {
            activity.refreshHome();
        }
    }
}
