package unnamed;

import android.view.View;

/**
 * The delayed long-press step of a LongPressTouchListener (kind 1): the press becomes a long press, the
 * parent stops stealing the touches (LongPressTouchListener lets it again on release) and the listener's
 * callback is told about the pressed view.
 */
public final class LongPressTask implements Runnable {
    public final LongPressTouchListener owner;
    public final View view;
    public final byte kind;

    public LongPressTask(LongPressTouchListener owner, View view, byte kind) {
        this.owner = owner;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        LongPressTouchListener owner = this.owner;
        // A task removed or replaced in the meantime does nothing.
        if (owner.pendingLongPress != this) {
            return;
        }
        owner.pendingLongPress = null;
        owner.longPressed = true;
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        owner.listener.onLongPress(view);
    }
}
