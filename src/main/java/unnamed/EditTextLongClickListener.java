package unnamed;

import android.view.View;
import android.widget.EditText;

/** A long press on the logic tool keypad's backspace (kind 2): clears the whole expression. */
public final class EditTextLongClickListener implements View.OnLongClickListener {
    public final EditText field;
    public final byte kind;

    public EditTextLongClickListener(EditText field, byte kind) {
        this.field = field;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        field.setText("");
        return true;
    }
}
