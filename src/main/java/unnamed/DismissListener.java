package unnamed;

import android.content.DialogInterface;

/**
 * What happens when a dialog goes away, by kind. Kind 5 (the pro feature dialog) runs the feature's action once the rewarded video has unlocked it; the other
 * kinds belong to their dialogs' owners.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {

    public final Object target;
    public final byte kind;

    public DismissListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                ((SearchDialog) target).release();
                return;
            case 5: {
                ProFeatureDialog dialog = (ProFeatureDialog) target;
                if (dialog.unlockRecorded) {
                    dialog.onUnlock.run();
                }
                return;
            }
            default:
                return;
        }
    }
}
