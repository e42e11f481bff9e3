package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import com.system.launcher.ios14.R;

/** Chip-style toggle buttons and a centred message text of the tool screens. */
public final class DayChip {
    private DayChip() {
    }

    /** A chip button, filled in the accent colour while active. */
    public static TextView createButton(Context context, String text, boolean active) {
        return ParcelWriter.chip(context, text, active, null);
    }

    /** Restyles a chip made by createButton as active or not. */
    public static void setActive(TextView chip, boolean active) {
        Context context = chip.getContext();
        chip.setSelected(active);
        chip.setTextColor(context.getColor(active ? R.color.tg_on_accent : R.color.tg_text_primary));
        chip.setBackground(ParcelWriter.roundedBackground(DisplayUtils.dpToPx(18.0f, context),
                active ? DisplayUtils.accentColor(context) : context.getColor(R.color.tg_sheet_cell)));
    }

    /** A centred, padded message text. */
    public static TextView createTextView(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16.0f);
        int pad = DisplayUtils.dpToPx(24.0f, context);
        text.setPadding(pad, pad, pad, pad);
        return text;
    }
}
