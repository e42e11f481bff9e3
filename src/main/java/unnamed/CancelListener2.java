/*
 * Routes a dialog cancel to one of several targets chosen by a kind code: a dialog host, a pending
 * action, a JavaScript alert or prompt result, or a cancel task.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

public final class CancelListener2 implements DialogInterface.OnCancelListener {

    public final byte kind;
    public final Object target;

    public CancelListener2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                Dialog dialog = ((DialogHost) target).dialog;
                // For kind 0, the host is told of the cancel only while it still holds a dialog;
                // with no dialog nothing happens.
                if (dialog != null) {
                    ((DialogHost) target).onCancel(dialog);
                    return;
                }

                return;
            }
            case 1: {
                ((PendingAction) target).cancel();
                return;
            }
            case 2: {
                ((JsResult) target).cancel();
                return;
            }
            case 3: {
                ((JsPromptResult) target).cancel();
                return;
            }
            // Any kind other than 0 to 3 treats the target as a CancelTask, and a null target is
            // ignored.
            default: {
                final CancelTask task;
                if ((task = (CancelTask) target) != null) {
                    task.cancel();
                    return;
                }

            }
        }
    }
}
