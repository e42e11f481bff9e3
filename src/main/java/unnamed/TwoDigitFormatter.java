/*
 * Formats NumberPicker values zero-padded to at least two digits in the default locale, so 7 shows
 * as 07 and 123 stays 123.
 */
package unnamed;

import android.widget.NumberPicker;

import java.util.Locale;

public final class TwoDigitFormatter implements NumberPicker.Formatter {
    public final byte mode;

    public TwoDigitFormatter(byte mode) {
        this.mode = mode;
    }

    @Override
    public final String format(int value) {
        return switch (mode) {
            case 0 -> String.format(Locale.getDefault(), "%02d", value);
            default -> String.format(Locale.getDefault(), "%02d", value);
        };
    }
}
