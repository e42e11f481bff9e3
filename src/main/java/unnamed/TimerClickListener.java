package unnamed;

import android.view.View;

/** Sleep sounds: 0 a sound's tile turns it on or off (value: its index), 1 a timer chip (value: minutes). */
public final class TimerClickListener implements View.OnClickListener {

    public final byte kind;
    public final SleepSoundsView sounds;
    public final int value;

    public TimerClickListener(SleepSoundsView sounds, int value, byte kind) {
        this.kind = kind;
        this.sounds = sounds;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            sounds.enabled[value] = !sounds.enabled[value];
            sounds.prefs.edit().putBoolean("on" + value, sounds.enabled[value]).apply();
            sounds.syncVolumes();
            sounds.updateRow(value);
            return;
        }
        sounds.timerMinutes = value;
        // A running sound gets the new end now; 0 means it plays until stopped.
        sounds.endTime = sounds.playing && value > 0 ? System.currentTimeMillis() + value * 60000L : 0L;
        sounds.mixer.endTime = sounds.endTime;
        sounds.prefs.edit().putInt("timer", value).putLong("end", sounds.endTime).apply();
        sounds.rebuildTimerOptions();
        sounds.updateStatusText();
    }
}
