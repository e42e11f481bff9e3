package unnamed;

import com.calroro.os14launcher.background.WallpapersActivity;

/** Runs once the wallpapers screen's tabs are laid out (type 0): the indicator is placed under the selected tab. */
public final class InitRunnable implements Runnable {
    public final WallpapersActivity activity;
    public final byte type;

    public InitRunnable(WallpapersActivity activity, byte type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void run() {
        activity.tabBar.setSelectedIndex(activity.selectedTab, false);
    }
}
