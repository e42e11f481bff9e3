/*
 * Turns drags of one sleep sound's slider into that sound's saved volume and then calls the view's
 * syncVolumes.
 */
package unnamed;

import android.widget.SeekBar;

/** The volume slider of one sleep sound (0..100 is 0..1). */
public final class VolumeChangeListener implements SeekBar.OnSeekBarChangeListener {

    public final SleepSoundsView sounds;
    public final int index;

    public VolumeChangeListener(SleepSoundsView sounds, int index) {
        this.sounds = sounds;
        this.index = index;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress set by code is ignored, so only user drags are saved.
        if (!fromUser) return;
        // Progress 45 becomes 0.45 in the shared array at this sound's index.
        sounds.volumes[index] = progress / 100f;
        // Saved under "vol" plus the index, e.g. "vol2", before syncVolumes runs.
        sounds.prefs.edit().putFloat("vol" + index, sounds.volumes[index]).apply();
        sounds.syncVolumes();
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
