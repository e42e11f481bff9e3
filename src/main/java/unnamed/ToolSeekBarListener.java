/*
 * Maps each slider move to a Morse speed, stores it in the screen's wpm field and preferences, and
 * rewrites the speed label.
 */
package unnamed;

import android.widget.SeekBar;

import com.system.launcher.ios14.R;

/** Kind 3: the Morse speed slider; progress 0..30 is 5..35 words per minute, saved as "wpm". */
public final class ToolSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MorseToolScreen screen;
    public final byte kind;

    public ToolSeekBarListener(MorseToolScreen screen, byte kind) {
        this.screen = screen;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MorseToolScreen s = this.screen;
        // Progress 0 gives 5 wpm and progress 30 gives 35 wpm.
        s.wpm = progress + 5;
        s.prefs.edit().putInt("wpm", s.wpm).apply();
        // The second figure is the dit length in ms, 1200 / wpm, which is the same unit the key's
        // touch timing uses: 5 wpm is 240 ms and 35 wpm is 34 ms.
        s.speedLabel.setText(s.getContext().getString(R.string.tl_morse_speed, s.wpm, 1200L / s.wpm));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
