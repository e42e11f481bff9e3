package unnamed;

import android.content.DialogInterface;

/** Listens to a tool dialog; kind 0: the band picker closed, so the band view drops its selection (runs target). */
public final class BandDialogListener implements DialogInterface.OnDismissListener {
    public final Object target;
    public final byte kind;

    public BandDialogListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ((Runnable) target).run();
                return;
            default:
                return;
        }
    }
}
