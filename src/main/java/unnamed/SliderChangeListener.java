/*
 * Maps a SeekBar's progress, which starts at 0, to a value starting at minimum. The label is
 * updated on every change, but onChange is called only for changes made by the user.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

/** A depth settings slider: shows progress + minimum with its suffix and reports it as the user moves it. */
public final class SliderChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final TextView valueView;
    public final int minimum;
    public final String suffix;
    public final IntCallback onChange;

    public SliderChangeListener(TextView valueView, int minimum, String suffix, IntCallback onChange) {
        this.valueView = valueView;
        this.minimum = minimum;
        this.suffix = suffix;
        this.onChange = onChange;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Example: minimum 10, progress 5 and suffix "%" show "15%".
        int value = progress + minimum;
        valueView.setText(value + suffix);
        // A setProgress call from code updates the label but is not reported, so setting the start
        // value causes no callback.
        if (fromUser) {
            onChange.onResult(value);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
