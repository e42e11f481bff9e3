/*
 * Runs the two stopwatch buttons by writing its state to the stopwatch's SharedPreferences:
 * "start" holds the elapsedRealtime of the current run, "kept" the time carried over, and "laps"
 * the lap times joined by commas. After every click the buttons and the lap list are drawn again.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

/** The stopwatch buttons: 0 lap while running, reset while stopped; 1 start or stop. */
public final class TextWatcherClick implements View.OnClickListener {

    public final byte kind;
    public final ToolPanel stopwatch;

    public TextWatcherClick(ToolPanel stopwatch, byte kind) {
        this.kind = kind;
        this.stopwatch = stopwatch;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences prefs = (SharedPreferences) stopwatch.prefs;
        Handler handler = (Handler) stopwatch.input;
        Runnable tick = (Runnable) stopwatch.scroll;
        boolean running = stopwatch.isRunning();
        if (kind == 0) {
            if (running) {
                String laps = prefs.getString("laps", "");
                // A comma goes only between entries: an empty list with 1500 gives "1500", and
                // then 3200 gives "1500,3200".
                prefs.edit().putString("laps", (laps.isEmpty() ? "" : laps + ",") + stopwatch.elapsedMillis()).apply();
            } else {
                prefs.edit().putLong("kept", 0L).putString("laps", "").apply();
                ((TextView) stopwatch.display).setText(ToolPanel.formatTime(0L));
            }
        } else if (running) {
            // Stopping keeps the elapsed time in "kept", writes 0 to "start" and drops the pending
            // tick.
            prefs.edit().putLong("kept", stopwatch.elapsedMillis()).putLong("start", 0L).apply();
            handler.removeCallbacks(tick);
        } else {
            prefs.edit().putLong("start", SystemClock.elapsedRealtime()).apply();
            // Removing the tick before posting it leaves at most one tick waiting, not two.
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
        stopwatch.updateButtons();
        stopwatch.renderLaps();
    }
}
