/*
 * Builds the round step buttons of the tool panels: a 20-size text view with the given label,
 * accessibility description and click handler, at least 40 dp on each side, on a cell background
 * from ThemeUtils.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/** Small shared controls of the tool panels. */
public final class DeleteDialogUtils {
    private DeleteDialogUtils() {
    }

    /** A round step button showing label (e.g. "−", "+"), described for accessibility. */
    public static TextView stepButton(Context context, String label, String description, View.OnClickListener listener) {
        TextView b = DisplayUtils.createText(context, 20f, R.color.tg_text_primary, true);
        // Serves as both minimum width and minimum height, and half of it goes to
        // ThemeUtils.cellBackground below.
        int size = ViewFactory2.dp(40, context);
        b.setText(label);
        b.setGravity(Gravity.CENTER);
        b.setMinWidth(size);
        b.setMinHeight(size);
        b.setBackground(ThemeUtils.cellBackground(size / 2, context));
        b.setContentDescription(description);
        b.setOnClickListener(listener);
        return b;
    }
}
