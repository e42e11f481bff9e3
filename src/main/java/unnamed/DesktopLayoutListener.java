package unnamed;

import android.app.Activity;
import android.view.ViewTreeObserver;

import com.calroro.os14launcher.home.HomeScreenView;

/** Once a loaded home page is laid out: free widgets lying over grid widgets move to free space (HomeScreenView.settleDesktop). */
public final class DesktopLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final HomeScreenView homeView;
    public final Activity activity;

    public DesktopLayoutListener(HomeScreenView homeView, Activity activity) {
        this.homeView = homeView;
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (this.homeView.getWidth() <= 0) {
            return;
        }
        this.homeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!this.activity.isFinishing()) {
            HomeScreenView.settleDesktop(this.homeView);
        }
    }
}
