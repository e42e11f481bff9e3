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

    /**
     * Styles a round control of the given size: fill gets a top-to-bottom shade of color (color 0:
     * the sheet cell colour), border a thin light or dark stroke that sets it off the background.
     */
    public static void style(android.content.Context context, float size, int color, android.graphics.Paint fill, android.graphics.Paint border) {
        int base = color != 0 ? color : context.getColor(com.system.launcher.ios14.R.color.tg_sheet_cell);
        fill.setStyle(android.graphics.Paint.Style.FILL);
        fill.setShader(new android.graphics.LinearGradient(0.0f, 0.0f, 0.0f, size,
                androidx.core.graphics.ColorUtils.blendARGB(base, 0xFFFFFFFF, 0.18f), base, android.graphics.Shader.TileMode.CLAMP));
        border.setStyle(android.graphics.Paint.Style.STROKE);
        border.setShader(null);
        border.setColor(ThemeUtils.isDarkTheme(context) ? 0x33FFFFFF : 0x1F000000);
    }
}
