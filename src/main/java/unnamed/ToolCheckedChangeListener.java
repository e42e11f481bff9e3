/*
 * Saves the state of one Morse checkbox in the screen's preferences each time it is ticked or
 * unticked.
 */
package unnamed;

import android.widget.CompoundButton;

/** Kind 5: a Morse channel checkbox; its state is saved under key. */
public final class ToolCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final MorseToolScreen screen;
    public final String key;
    public final byte kind;

    public ToolCheckedChangeListener(MorseToolScreen screen, String key, byte kind) {
        this.screen = screen;
        this.key = key;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // kind is never read, so every instance writes its own key. apply() saves asynchronously.
        screen.prefs.edit().putBoolean(key, isChecked).apply();
    }
}
