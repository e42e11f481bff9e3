package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

/** Adds label/value rows one after another; each call returns the label of the next row. */
public final class RowChain {
    private RowChain() {
    }

    public static String addRow(LinearLayout card, String label, String value, Context context, int nextLabelRes) {
        DisplayUtils.addRow(card, label).setText(value);
        return context.getString(nextLabelRes);
    }
}
