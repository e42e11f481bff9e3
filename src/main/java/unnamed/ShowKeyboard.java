package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Focuses a field of the match dialog and opens the keyboard for it (kind 19), if the dialog still shows it. */
public final class ShowKeyboard implements Runnable {
    public final OnlineMatchDialog dialog;
    public final EditText field;
    public final byte kind;

    public ShowKeyboard(OnlineMatchDialog dialog, EditText field, byte kind) {
        this.dialog = dialog;
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!field.isAttachedToWindow()) return;
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }
}
