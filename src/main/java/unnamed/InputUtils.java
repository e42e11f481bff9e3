package unnamed;

import android.content.res.ColorStateList;
import android.widget.SeekBar;

/** Colours of input controls. */
public final class InputUtils {

    private InputUtils() {
    }

    /** Paints the slider's track and thumb in color. */
    public static void tintSeekBar(SeekBar seekBar, int color) {
        ColorStateList tint = ColorStateList.valueOf(color);
        seekBar.setProgressTintList(tint);
        seekBar.setThumbTintList(tint);
    }
}
