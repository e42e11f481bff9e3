package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

/**
 * Gradient colours of the games hub's buttons and badges; an instance marks the picked choice
 * among a row of choice buttons (the challenge dialog's levels).
 */
public final class ButtonStyles {
    /** The challenge card's versus badge, red to violet. */
    public static final int[] VERSUS_GRADIENT = {0xFFFF5A5F, 0xFF8E44FF};
    /** The challenge card's join button, light to deep green. */
    public static final int[] JOIN_GRADIENT = {0xFF4CD964, 0xFF1E9E4A};

    /** The choice buttons last highlighted among, or null. */
    public TextView[] choices;

    public ButtonStyles() {
    }

    /** Shows every choice as not picked. */
    public final void clearSelection() {
        if (choices == null) return;
        for (TextView choice : choices) {
            choice.setSelected(false);
            choice.setBackground(choiceBackground(choice, false));
        }
    }

    /** Shows choices[index] as the picked one (index -1: none). */
    public final void highlightSelection(TextView[] choices, int index) {
        this.choices = choices;
        if (index >= 0 && index < choices.length) {
            choices[index].setSelected(true);
            choices[index].setBackground(choiceBackground(choices[index], true));
        }
    }

    public static GradientDrawable choiceBackground(TextView choice, boolean picked) {
        GradientDrawable bg = picked ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, JOIN_GRADIENT) : new GradientDrawable();
        if (!picked) bg.setColor(0x33FFFFFF);
        bg.setCornerRadius(choice.getResources().getDisplayMetrics().density * 12);
        return bg;
    }
}
