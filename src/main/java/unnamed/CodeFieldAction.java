/*
 * Runs one of the join dialog's button actions, picked by kind. Kind 12 reads the code field and
 * hands the code to the action as a ChatRetryCallback. Any other kind runs the action as a
 * Runnable.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** The join dialog's buttons: kind 12 joins with the typed six-character code, kind 13 cancels; both close the keyboard. */
public final class CodeFieldAction implements Runnable {
    public final OnlineMatchDialog sheet;
    public final EditText field;
    /**
     * Its runtime type must match kind: ChatRetryCallback for 12, Runnable otherwise, or the cast
     * in run throws ClassCastException.
     */
    public final Object action;
    public final byte kind;

    public CodeFieldAction(OnlineMatchDialog sheet, EditText field, Object action, byte kind) {
        this.sheet = sheet;
        this.field = field;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 12) {
            // Trimming and root-locale uppercasing make the length check count only the code, e.g.
            // " ab12cd " becomes "AB12CD", six characters.
            String code = field.getText().toString().trim().toUpperCase(java.util.Locale.ROOT);
            // Any other length returns quietly, leaving the keyboard open and the callback
            // uncalled.
            if (code.length() != 6) return;
            hideKeyboard();
            ((ChatRetryCallback) action).onCode(code);
            return;
        }
        hideKeyboard();
        ((Runnable) action).run();
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }
}
