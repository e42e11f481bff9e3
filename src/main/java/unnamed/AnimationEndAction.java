package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Work run on a view when its animation ends or from a post. Kinds 1 to 5 take a closed popup
 * part off its parent, 6 settles a popped icon back to full size, 8 shows the soft keyboard for
 * the focused view.
 */
public final class AnimationEndAction implements Runnable {
    public final View view;
    public final byte kind;
    public final com.calroro.os14launcher.activity.MainActivity activity;
    public final ControlPanel dao;
    public final desktop.Entity.ViewItem item;

    public AnimationEndAction(View view, byte kind) {
        this.view = view;
        this.kind = kind;
        this.activity = null;
        this.dao = null;
        this.item = null;
    }

    /** Kind 26: HomeItemTask's transaction body; the item's stored row becomes an empty slot (DockTask kind 2). */
    public AnimationEndAction(com.calroro.os14launcher.activity.MainActivity activity, ControlPanel dao, desktop.Entity.ViewItem item, byte kind) {
        this.view = null;
        this.kind = kind;
        this.activity = activity;
        this.dao = dao;
        this.item = item;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                view.animate().scaleX(1f).scaleY(1f).setDuration(100L).setInterpolator(Interpolators.STANDARD).start();
                return;
            case 26:
                new DockTask(activity, item, (byte) 2).run();
                return;
            case 8:
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.showSoftInput(view, 0);
                return;
            default:
                WidgetPopupManager.detachFromParent(view);
        }
    }
}
