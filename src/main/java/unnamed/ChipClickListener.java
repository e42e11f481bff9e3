package unnamed;

import android.view.View;
import android.widget.TextView;

import com.calroro.os14launcher.depth.DepthSettingsActivity;

/**
 * A chip in one of the depth settings' chip rows: 0 picks the clock font (value is the font id,
 * null for the default), 1 hands the chip's index to the row's callback.
 */
public final class ChipClickListener implements View.OnClickListener {
    public final DepthSettingsActivity activity;
    public final TextView[] chips;
    public final int index;
    public final Object value;
    public final byte type;

    public ChipClickListener(DepthSettingsActivity activity, TextView[] chips, int index, Object value, byte type) {
        this.activity = activity;
        this.chips = chips;
        this.index = index;
        this.value = value;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < chips.length; i++) {
            if (chips[i] != null) activity.setChipSelected(chips[i], i == index);
        }
        if (type == 0) {
            activity.settings.fontId = (String) value;
            activity.applySettings();
        } else {
            ((IntCallback) value).onResult(index);
        }
    }
}
