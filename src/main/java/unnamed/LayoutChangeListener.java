package unnamed;

import android.view.View;

/** A tracked view moved or changed size, so the wallpaper behind it is sampled again. */
public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ViewLuminanceTracker.scheduleUpdate(view);
    }
}
