package unnamed;

import android.view.View;

/** A cancel button of the match dialog (kinds 0 and 1): a haptic tap, then the given action. */
public final class DismissClickListener implements View.OnClickListener {
    public final OnlineMatchDialog dialog;
    public final Runnable action;
    public final byte kind;

    public DismissClickListener(OnlineMatchDialog dialog, Runnable action, byte kind) {
        this.dialog = dialog;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.performButtonHaptic();
        action.run();
    }
}
