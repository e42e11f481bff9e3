package unnamed;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog (type 1: the cancel button of the desktop icons dialog). */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final byte type;

    public DialogButtonListener(byte type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
