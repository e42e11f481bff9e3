/*
 * Forwards platform back-gesture callbacks to a BackGestureListener and wraps each BackEvent in a
 * new BackGestureEvent. Started, progressed and cancelled events are dropped while the owner's
 * activeHandler is null.
 */
package unnamed;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;

public final class BackCallbackAdapter implements OnBackAnimationCallback {

    public final BackCallbackHost owner;
    public final BackGestureListener callback;

    public BackCallbackAdapter(BackCallbackHost owner, BackGestureListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onBackCancelled() {
        if (owner.activeHandler != null) {
            callback.onCancelled();
        }
    }

    @Override
    public final void onBackInvoked() {
        // Unlike the other three callbacks, this one forwards without checking
        // owner.activeHandler.
        callback.onInvoked();
    }

    @Override
    public final void onBackProgressed(BackEvent backEvent) {
        BackGestureEvent event;
        if (owner.activeHandler != null) {
            event = new BackGestureEvent(backEvent);
            callback.onProgressed(event);
        }
    }

    @Override
    public final void onBackStarted(BackEvent backEvent) {
        BackGestureEvent event;
        if (owner.activeHandler != null) {
            event = new BackGestureEvent(backEvent);
            callback.onStarted(event);
        }
    }
}
