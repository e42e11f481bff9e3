package unnamed;

import android.view.View;

/**
 * The OK and back buttons of the match dialog's closing screens, by kind: 0 an error, 1 a lost
 * opponent, 2 a lost match, whose pending action (set when the screen was shown) runs as it
 * closes.
 */
public final class ErrorDismissListener implements View.OnClickListener {
    public final OnlineMatchDialog dialog;
    public final byte kind;

    public ErrorDismissListener(OnlineMatchDialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.performButtonHaptic();
        Runnable pending = kind == 2 ? dialog.pendingAction : null;
        dialog.hide();
        if (pending != null) pending.run();
    }
}
