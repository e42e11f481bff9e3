package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;

/** Kind 1: once the quick panel has been laid out with a new control, the panel's states are read again (once). */
public final class MainLayoutChangeListener implements View.OnLayoutChangeListener {
    public final MainActivity activity;
    public final byte kind;

    public MainLayoutChangeListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.removeOnLayoutChangeListener(this);
        this.activity.refreshQuickPanel();
    }
}
