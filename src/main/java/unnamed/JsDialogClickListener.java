/*
 * Settles a pending JavaScript dialog result when a dialog button is clicked: kind 0 cancels it,
 * and any other kind confirms it.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {

    public final byte kind;

    public final JsResult result;

    public JsDialogClickListener(JsResult result, byte kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The button index in which is ignored; only kind decides the outcome.
        switch (this.kind) {
            default:
                this.result.confirm();
                break;

            case 0:
                this.result.cancel();
                break;
        }
    }
}
