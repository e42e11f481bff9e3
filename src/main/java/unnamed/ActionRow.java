package unnamed;

import android.content.Context;

/** A row of buttons and chips that wraps onto further lines. */
public final class ActionRow extends CheckboxFactory {
    public ActionRow(Context context) {
        super(context);
    }
}
