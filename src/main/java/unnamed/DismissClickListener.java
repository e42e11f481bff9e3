package unnamed;

import android.view.View;

/** A cancel button of the match dialog (kinds 0 and 1): a haptic tap, then the given action. Kind 17: the widget menu's scrim closes the menu's overlay. */
public final class DismissClickListener implements View.OnClickListener {
    public final OnlineMatchDialog dialog;
    public final Runnable action;
    public final byte kind;

    public DismissClickListener(OnlineMatchDialog dialog, Runnable action, byte kind) {
        this.dialog = dialog;
        this.action = action;
        this.kind = kind;
        this.popupManager = null;
    }

    public final WidgetPopupManager popupManager;

    public DismissClickListener(WidgetPopupManager popupManager, byte kind) {
        this.dialog = null;
        this.action = null;
        this.kind = kind;
        this.popupManager = popupManager;
    }

    @Override
    public void onClick(View view) {
        if (kind == 17) {
            popupManager.dismissOverlay();
            return;
        }
        dialog.performButtonHaptic();
        action.run();
    }
}
