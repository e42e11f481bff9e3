/*
 * Each click edits the timer's preferences, sets its running flag and redraws it. Elapsed time is
 * worked out from the "start" and "paused" values, so pause, resume and skip work by shifting
 * those numbers rather than by storing a phase. Kinds other than 0–3 open a naming dialog and
 * return without redrawing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.system.launcher.ios14.R;

/**
 * The interval timer's controls: 0 start, 1 pause or resume, 2 skip to the next phase, 3 stop,
 * 4 save the current settings as a named preset. The timer's state lives in the preferences:
 * "state" 0 stopped, 1 running (since "start"), 2 paused (after "paused" ms).
 */
public final class ControlClickListener implements View.OnClickListener {
    public final IntervalTimerView timer;
    public final byte kind;

    public ControlClickListener(IntervalTimerView timer, byte kind) {
        this.timer = timer;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        IntervalTimerView t = this.timer;
        long now = System.currentTimeMillis();
        switch (kind) {
            case 0:
                // -1 clears these cached values, so nothing from an earlier run carries into the
                // new one.
                t.lastPhase = -1;
                t.lastPhaseEnd = -1;
                t.lastSecondsLeft = -1;
                t.prefs.edit().putInt("state", 1).putLong("start", now).remove("paused").apply();
                t.setRunning(true);
                break;
            case 1:
                if (t.getState() == 1) {
                    // Pausing stores the elapsed time so far. Resuming sets start to now minus
                    // that value: with paused = 90000, start becomes now - 90000, so the elapsed
                    // time carries on from 90 s.
                    t.prefs.edit().putInt("state", 2).putLong("paused", t.elapsedMillis()).apply();
                    t.setRunning(false);
                } else if (t.getState() == 2) {
                    t.prefs.edit().putInt("state", 1).putLong("start", now - t.prefs.getLong("paused", 0L)).apply();
                    t.setRunning(true);
                }
                break;
            case 2: {
                // Element 3 is the time left in the current phase. Moving start that much earlier
                // (or adding it to paused) makes the elapsed time reach the phase's end. With
                // 20000 left, for example, start moves back 20 s. A stopped timer (state 0) is not
                // changed.
                long left = t.phaseAt(t.elapsedMillis())[3];
                if (t.getState() == 1) {
                    t.prefs.edit().putLong("start", t.prefs.getLong("start", now) - left).apply();
                } else if (t.getState() == 2) {
                    t.prefs.edit().putLong("paused", t.prefs.getLong("paused", 0L) + left).apply();
                }
                break;
            }
            case 3:
                // Stopping removes both time values, so the next start begins from zero.
                t.prefs.edit().putInt("state", 0).remove("start").remove("paused").apply();
                t.setRunning(false);
                t.lastPhase = -1;
                break;
            default:
                // The dialog changes nothing until it is confirmed, so there is no redraw here.
                askPresetName(t);
                return;
        }
        t.updateUi();
    }

    /** Asks for a name, then keeps the current values as a preset. */
    private static void askPresetName(IntervalTimerView t) {
        EditText name = new EditText(t.getContext());
        name.setSingleLine(true);
        name.setHint(R.string.tl_interval_preset_name);
        new AlertDialog.Builder(t.getContext())
                .setTitle(R.string.tl_interval_save)
                .setView(name)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = name.getText().toString().trim();
                    // A blank or spaces-only name closes the dialog without saving.
                    if (text.isEmpty()) {
                        return;
                    }
                    IntervalPreset preset = new IntervalPreset();
                    preset.name = text;
                    // The values are copied rather than shared, so later changes to the timer's
                    // values do not change the preset. The copy length is preset.values.length.
                    System.arraycopy(t.values, 0, preset.values, 0, preset.values.length);
                    t.presets.add(preset);
                    t.savePresets();
                    t.rebuildPresets();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
