package unnamed;

import android.view.View;
import android.widget.EditText;

/** The logic tool keypad's backspace (kind 1): deletes the selection, or the character before the cursor. */
public final class DeleteClickListener implements View.OnClickListener {
    public final EditText field;
    public final byte kind;

    public DeleteClickListener(EditText field, byte kind) {
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        int start = Math.max(0, field.getSelectionStart());
        int end = Math.max(0, field.getSelectionEnd());
        if (start != end) {
            field.getText().delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            field.getText().delete(start - 1, start);
        }
    }
}
