package unnamed;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.system.launcher.ios14.R;

/** The tools' text field background: a rounded cell with a hairline edge. */
public final class EditTextBackgroundDrawable extends GradientDrawable {

    public EditTextBackgroundDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        setCornerRadius(12f * density);
        setColor(context.getColor(R.color.tg_sheet_cell));
        setStroke(Math.max(1, Math.round(density)), 0x22888888);
    }
}
