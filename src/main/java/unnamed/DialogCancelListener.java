package unnamed;

import android.content.DialogInterface;

/** Told when a dialog is cancelled, by kind: 1 closes the search dialog without its exit animation. */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final Object target;
    public final byte kind;

    public DialogCancelListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (kind == 1) {
            ((SearchDialog) target).dismissImmediately();
        }
    }
}
