package unnamed;

import android.view.View;
import android.widget.EditText;

/** A logic tool keypad key (kind 11): puts its text in place of the selection, or at the cursor. */
public final class InsertTextClickListener implements View.OnClickListener {
    public final EditText field;
    public final String text;
    public final byte kind;

    public InsertTextClickListener(EditText field, String text, byte kind) {
        this.field = field;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        int start = Math.max(0, field.getSelectionStart());
        int end = Math.max(0, field.getSelectionEnd());
        field.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }
}
