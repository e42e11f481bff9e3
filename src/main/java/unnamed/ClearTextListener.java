package unnamed;

import android.view.View;
import android.widget.EditText;

/** Kind 0: the search field's clear button empties the field. */
public final class ClearTextListener implements View.OnClickListener {
    public final EditText field;
    public final byte kind;

    public ClearTextListener(EditText field, byte kind) {
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        this.field.setText("");
    }
}
