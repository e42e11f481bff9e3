/*
 * Click handler for the focus timer's buttons. Each one writes the timer's state into shared
 * preferences and then refreshes the UI. It keeps the screen on only while the state is 1
 * (running) and schedules ticks only then.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

/** The focus timer's buttons: 0 start, 1 pause or resume, 2 skip the phase, 3 reset. */
public final class FocusActionListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanelView3 focus;

    public FocusActionListener(ToolPanelView3 focus, byte kind) {
        this.kind = kind;
        this.focus = focus;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs = focus.prefs;
        long now = System.currentTimeMillis();
        switch (kind) {
            case 0:
                // Running stores an absolute end time: 25 minutes left at now gives end = now +
                // 1,500,000 ms.
                prefs.edit().putInt("state", 1).putLong("end", now + focus.remainingMillis()).putInt("ended", 0).apply();
                break;
            case 1:
                if (focus.getState() == 1) {
                    // Pausing stores the time left instead of an end time, so the paused time is
                    // not counted down.
                    prefs.edit().putInt("state", 2).putLong("left", focus.remainingMillis()).apply();
                } else {
                    prefs.edit().putInt("state", 1).putLong("end", now + focus.remainingMillis()).apply();
                }
                break;
            case 2:
                // Skipping records the phase as not completed. recordSession makes any state
                // change itself.
                focus.recordSession(false, now);
                break;
            default:
                // Reset returns to state 0 and drops the stored time left.
                prefs.edit().putInt("state", 0).putInt("ended", 0).remove("left").apply();
        }
        focus.refreshUi();
        ((com.calroro.os14launcher.tools.ToolActivity) focus.getContext()).setKeepScreenOn(focus.getState() == 1);
        focus.scheduleTick(focus.getState() == 1);
    }
}
