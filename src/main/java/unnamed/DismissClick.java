package unnamed;

import android.content.DialogInterface;

/** A dialog button that only closes its dialog (kind 11: the "no" of the default-launcher prompt; kind 12, first named ButtonListener: the "no" of the nav keys / status bar confirmation). */
public final class DismissClick implements DialogInterface.OnClickListener {
    public final byte kind;

    public DismissClick(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
