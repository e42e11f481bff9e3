package unnamed;

import android.view.View;
import android.widget.EditText;

/**
 * A quick-pick chip that types its number into a field (kind 0 the tip percent, 1 the VAT rate,
 * 2 the warranty months); the field's own watcher then recalculates.
 */
public final class MonthsChoiceClick implements View.OnClickListener {
    public final EditText field;
    public final int value;
    public final byte kind;

    public MonthsChoiceClick(EditText field, int value, byte kind) {
        this.field = field;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        String text = String.valueOf(value);
        field.setText(text);
        field.setSelection(text.length());
    }
}
