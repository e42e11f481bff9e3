package unnamed;

import android.widget.CompoundButton;

/**
 * Checked-change listener of several screens; kind selects the owner. Kinds 0, 2, 6 and 7 store the
 * new state under the preference key given as payload (breathing tool, countdown sheet draft,
 * random tool, text tools). Kind 4 is the home screen settings wrapper that passes the change on to
 * the switch's own listener, so row taps and direct switch changes take the same path.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final Object owner;
    public final Object payload;

    public CheckedChangeListener(Object owner, Object payload, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (this.kind) {
            case 0:
                ((BreathingTool) owner).prefs.edit().putBoolean((String) payload, checked).apply();
                return;
            case 2:
                ((CountdownSheet) owner).prefs.edit().putBoolean((String) payload, checked).apply();
                return;
            case 4:
                ((CompoundButton.OnCheckedChangeListener) payload).onCheckedChanged(button, checked);
                return;
            case 6:
                ((RandomTool) owner).prefs.edit().putBoolean((String) payload, checked).apply();
                return;
            default:
                ((TextToolsView) owner).prefs.edit().putBoolean((String) payload, checked).apply();
        }
    }
}
