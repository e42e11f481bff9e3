package unnamed;

import android.widget.CompoundButton;

/**
 * Switches and back actions of two tools. The interval timer's switches: kind 0 sound,
 * 1 vibration, each saved. The expenses tool (run as its back action): closes the editor.
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener, Runnable {
    public final Object owner;
    public final byte kind;

    public ToggleListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        IntervalTimerView timer = (IntervalTimerView) owner;
        if (kind == 0) {
            timer.soundController.enabled = isChecked;
            timer.prefs.edit().putBoolean("sound", isChecked).apply();
        } else {
            timer.prefs.edit().putBoolean("vibrate", isChecked).apply();
        }
    }

    @Override
    public void run() {
        ((ExpensesView) owner).hideEditor();
    }
}
