/*
 * Waits for the dialog to be shown, then takes over the positive button's click handling. It
 * passes the three input layouts, the context, the dialog and the confirmation runnable to a
 * ClickActionHandler2 in mode 1. What a click then checks or does is decided by that handler, not
 * here.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputLayout;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AppDialog dialog;
    public final TextInputLayout firstInput;
    public final TextInputLayout secondInput;
    public final Context context;
    public final TextInputLayout thirdInput;
    public final Runnable onConfirm;


    public DialogShowListener(AppDialog appDialog, TextInputLayout textInputLayout, TextInputLayout textInputLayout2, Context context, TextInputLayout textInputLayout3, Runnable runnable) {
        this.dialog = appDialog;
        this.firstInput = textInputLayout;
        this.secondInput = textInputLayout2;
        this.context = context;
        this.thirdInput = textInputLayout3;
        this.onConfirm = runnable;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // A fresh handler is built on every show, so each showing rebinds the button with the same
        // captured fields.
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickActionHandler2(this.firstInput, this.secondInput, this.context, this.thirdInput, this.dialog, this.onConfirm, (byte) 1));
    }
}
