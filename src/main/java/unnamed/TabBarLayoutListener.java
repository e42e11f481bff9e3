package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.calroro.os14launcher.activity.ThemesNewActivity;

/** Once the catalogue pages are laid out, pads their lists clear of the bottom tab bar (type 1). */
public final class TabBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ThemesNewActivity activity;
    public final View tabBar;
    public final byte type;

    public TabBarLayoutListener(ThemesNewActivity activity, View tabBar, byte type) {
        this.activity = activity;
        this.tabBar = tabBar;
        this.type = type;
    }

    @Override
    public final void onGlobalLayout() {
        ThemesNewActivity.applyBottomPadding(activity.pager, tabBar);
    }
}
