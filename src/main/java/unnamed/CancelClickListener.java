/*
 * Negative-button handler for an explorer name dialog: it hides the keyboard for the name field
 * through the fragment's activity, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/** Cancel of an explorer name dialog: hides the keyboard the name field opened. */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final FileExplorerFragment fragment;
    public final EditText editText;
    /**
     * kind is only stored; onClick does the same thing for every kind.
     */
    public final byte kind;

    public CancelClickListener(FileExplorerFragment fragment, EditText editText, byte kind) {
        this.fragment = fragment;
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherUtils3.hideKeyboard(fragment.activity, editText);
        dialog.dismiss();
    }
}
