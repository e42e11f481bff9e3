/*
 * Turns a button tap into writes to the timer's SharedPreferences, where the run is kept as a
 * state (0 stopped, 1 running, 2 paused), a start time and, while paused, the elapsed
 * milliseconds; after each write the timer redraws.
 */
package unnamed;

import android.view.View;

/** The workout timer's buttons: 0 start, 1 pause or resume, 2 skip to the next phase, 3 stop. */
public final class WorkoutButtonListener implements View.OnClickListener {

    public final byte kind;
    public final WorkoutTimer timer;

    public WorkoutButtonListener(WorkoutTimer timer, byte kind) {
        this.kind = kind;
        this.timer = timer;
    }

    @Override
    public final void onClick(View view) {
        long now = System.currentTimeMillis();
        // Read before any write, so case 1 decides on the state as it was when tapped.
        int state = timer.getState();
        switch (kind) {
            case 0:
                timer.prefs.edit().putInt("state", 1).putLong("start", now).apply();
                timer.lastPhase = -1;
                timer.setScreenAwake(true);
                break;
            case 1:
                if (state == 1) {
                    timer.prefs.edit().putInt("state", 2).putLong("paused", timer.getElapsedMillis()).apply();
                    timer.setScreenAwake(false);
                } else {
                    // Resuming moves start back by the frozen time so elapsed time carries on:
                    // paused at 30000 ms, start becomes now minus 30000. A stopped timer also
                    // takes this branch and starts from zero.
                    timer.prefs.edit().putInt("state", 1).putLong("start", now - timer.prefs.getLong("paused", 0L)).apply();
                    timer.setScreenAwake(true);
                }
                break;
            case 2: {
                // The time left in this phase is counted as done.
                long left = timer.computePhase(timer.getElapsedMillis())[3];
                if (state == 1) {
                    // While running, moving start earlier by left adds left to the elapsed time;
                    // while paused the same amount goes onto the frozen value.
                    timer.prefs.edit().putLong("start", timer.prefs.getLong("start", now) - left).apply();
                } else {
                    timer.prefs.edit().putLong("paused", timer.prefs.getLong("paused", 0L) + left).apply();
                }
                break;
            }
            default:
                // Any kind other than 0 to 2 stops the timer and drops the frozen time.
                timer.prefs.edit().putInt("state", 0).remove("paused").apply();
                timer.setScreenAwake(false);
        }
        timer.updateUi();
    }
}
