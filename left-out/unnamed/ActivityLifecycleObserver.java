/*
 * Reacts to lifecycle events of the screen held in activity, and mode picks one of two behaviours.
 * Mode 0 cancels pending input events on the window's decor view when the screen stops. Any other
 * mode, on destroy, drops the helper's context, clears the retained store unless a configuration
 * change is under way, and detaches the draw-sync executor from the decor view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public final class ActivityLifecycleObserver implements CardGameListener {

    public final byte mode;
    public final ScreenConfigurator activity;

    public ActivityLifecycleObserver(ScreenConfigurator someActivity, byte ch) {
        mode = ch;
        activity = someActivity;
    }

    @Override
    public final void onEvent(NodeProvider someOwner, ActionArgument event) {
        switch (mode) {
            case 0:
                if (event == ActionArgument.ON_STOP) {
                    Window w = activity.getWindow();
                    if (w != null) {
                        // peekDecorView does not create the decor view, so a window that never
                        // built one is skipped.
                        View v = w.peekDecorView();
                        if (v != null) {
                            v.cancelPendingInputEvents();
                        }
                    }
                }
                break;
            default:
                if (event == ActionArgument.ON_DESTROY) {
                    this.activity.contextHelper.context = null;
                    // During a configuration change the retained values are kept for the recreated
                    // screen.
                    if (!this.activity.isChangingConfigurations()) {
                        this.activity.getRetainedStore().clear();
                    }
                    DrawSyncExecutor drawSync = this.activity.drawSyncExecutor;
                    Activity owner = drawSync.owner;
                    View someView = owner.getWindow().getDecorView();
                    // drawSync is removed both as a posted callback and as a draw listener, so
                    // neither can fire after destruction.
                    someView.removeCallbacks(drawSync);
                    someView.getViewTreeObserver().removeOnDrawListener(drawSync);
                }
                break;
        }
    }
}
