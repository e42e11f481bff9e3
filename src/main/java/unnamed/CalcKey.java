package unnamed;

import android.widget.TextView;

/** One key of the scientific calculator's pads. */
public final class CalcKey {

    public final String label;
    /** Inserted into the expression; null for keys that act instead of typing. */
    public final String text;
    /** The label and text in second mode; null when the key has no second function. */
    public final String secondLabel;
    public final String secondText;
    /** 0 types text, 1 toggles second mode, 3 memory recall, 5 M+, 6 M−, 7 backspace, 8 clear, 9 equals. */
    public final byte kind;
    /** 0 plain, 1 digit, 2 operator (accent), 3 equals (filled). */
    public final int style;
    public TextView view;

    public CalcKey(String label, String text, String secondLabel, String secondText, int kind, int style) {
        this.label = label;
        this.text = text;
        this.secondLabel = secondLabel;
        this.secondText = secondText;
        this.kind = (byte) kind;
        this.style = style;
    }
}
