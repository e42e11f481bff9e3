/*
 * Seek bar listener that stores a speech rate under prefKey, shows it in a label, and applies it
 * to text-to-speech when the user releases the bar.
 */
package unnamed;

import android.speech.tts.TextToSpeech;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public final class SpeechRateListener implements SeekBar.OnSeekBarChangeListener {
    public final ReadAloudTool owner;
    public final String prefKey;
    public final TextView label;

    public SpeechRateListener(ReadAloudTool owner, String prefKey, TextView label) {
        this.owner = owner;
        this.prefKey = prefKey;
        this.label = label;
    }

    /**
     * Saves the raw progress on every change, from the user or from code. The label shows
     * owner.readRateSetting with one decimal and a times sign in the default locale, so 1.5
     * appears as 1.5×.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Save the new speed setting to preferences
        owner.prefs.edit().putInt(prefKey, progress).apply();
        // Update the displayed label with the formatted speed value
        label.setText(String.format(Locale.getDefault(), "%.1f\u00d7", owner.readRateSetting(prefKey)));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Not used
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        TextToSpeech tts = owner.tts;
        // Nothing is queued while owner.tts is null; the saved value stays in preferences.
        if (tts != null) {
            owner.runAfterIdle(new ActionRunnable(this, tts, (byte) 27));
        }
    }
}
