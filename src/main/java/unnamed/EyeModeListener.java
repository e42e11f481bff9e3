/*
 * Stores the picked eye exercise mode and resets the start time to 0, which ends any running
 * exercise. It then lets the screen sleep again and refreshes the panel's labels.
 */
package unnamed;

import java.util.function.IntConsumer;

/** Picks the eye exercise; a running one is stopped first. */
public final class EyeModeListener implements IntConsumer {

    public final byte kind;
    public final ToolPanelView2 eyeRest;

    public EyeModeListener(ToolPanelView2 eyeRest, byte kind) {
        this.kind = kind;
        this.eyeRest = eyeRest;
    }

    @Override
    public final void accept(int mode) {
        eyeRest.prefs.edit().putInt("mode", mode).putLong("start", 0L).apply();
        ((com.calroro.os14launcher.tools.ToolActivity) eyeRest.getContext()).setKeepScreenOn(false);
        eyeRest.refreshLabels();
    }
}
