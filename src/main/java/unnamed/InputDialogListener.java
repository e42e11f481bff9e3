package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

/** Kind 2: Cancel of an explorer input dialog; hides the keyboard the field opened. */
public final class InputDialogListener implements DialogInterface.OnClickListener {
    public final FileExplorerFragment fragment;
    public final EditText input;
    public final byte kind;

    public InputDialogListener(FileExplorerFragment fragment, EditText input, byte kind) {
        this.fragment = fragment;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LauncherUtils3.hideKeyboard(fragment.activity, input);
    }
}
