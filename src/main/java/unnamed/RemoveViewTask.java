package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Takes a view off its parent, posted when the parent is in the middle of a layout pass (kind 9: a closed folder). */
public final class RemoveViewTask implements Runnable {
    public final ViewGroup parent;
    public final View child;
    public final byte kind;

    public RemoveViewTask(ViewGroup parent, View child, byte kind) {
        this.parent = parent;
        this.child = child;
        this.kind = kind;
    }

    @Override
    public void run() {
        parent.removeView(child);
    }
}
