/*
 * Runs a one-shot step after the home screen's next layout change: the listener detaches itself,
 * then posts a TaskRunnable8 with the activity and callback to the view's message queue so it runs
 * after this callback returns.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.calroro.os14launcher.home.HomeScreenView;

public final class LayoutChangeWaiter implements View.OnLayoutChangeListener {

    public final HomeScreenView homeScreen;
    public final Activity activity;
    public final Runnable callback;

    public LayoutChangeWaiter(HomeScreenView homeScreen2, Activity activity2, Runnable runnable) {
        this.homeScreen = homeScreen2;
        this.activity = activity2;
        this.callback = runnable;
    }

    @Override
    public final void onLayoutChange(View view, final int n, int n2, int n3, int n4, int n5, int n6, int n7, final int n8) {
        // The listener is always removed from homeScreen, whichever view reported the change.
        view = this.homeScreen;
        view.removeOnLayoutChangeListener(this);
        view.post(new TaskRunnable8(this, this.activity, this.callback, (byte) 1));
    }
}
