/*
 * Toggles the eye exercise. A stored start time above 0 means one is running, so it is cleared and
 * the screen may sleep. Otherwise the current time is stored, the screen is kept on and the ticker
 * is posted to the panel.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;

/** The eye rest start button (13): starts the chosen exercise, or stops the running one. */
public final class EyeRestClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanelView2 eyeRest;

    public EyeRestClickListener(ToolPanelView2 eyeRest, byte kind) {
        this.kind = kind;
        this.eyeRest = eyeRest;
    }

    @Override
    public final void onClick(View view) {
        ToolActivity activity = (ToolActivity) eyeRest.getContext();
        Runnable ticker = eyeRest.msgTster;
        // The pending ticker is removed first, so a restart never leaves two ticks queued.
        eyeRest.removeCallbacks(ticker);
        if (eyeRest.prefs.getLong("start", 0L) > 0L) {
            eyeRest.prefs.edit().putLong("start", 0L).apply();
            activity.setKeepScreenOn(false);
        } else {
            eyeRest.prefs.edit().putLong("start", System.currentTimeMillis()).apply();
            activity.setKeepScreenOn(true);
            eyeRest.post(ticker);
        }
        eyeRest.refreshLabels();
    }
}
