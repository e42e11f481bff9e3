package unnamed;

import android.view.ViewTreeObserver;

import com.calroro.os14launcher.activity.ThemesActivity;

/** Once the store's pages are laid out, pads their lists clear of the bottom tab bar (type 2: ThemesActivity). */
public final class NavLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ThemesActivity activity;
    public final byte type;

    public NavLayoutListener(ThemesActivity activity, byte type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onGlobalLayout() {
        ThemesActivity.applyBottomPadding(activity.pager, activity.tabBar);
    }
}
