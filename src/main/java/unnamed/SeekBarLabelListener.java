/*
 * Mirrors a seek bar onto a text label and a PositionListener, shifting every progress value by a
 * fixed offset. Each change updates the label, user moves also call onPositionChanged, and
 * releasing the thumb reports the shifted final value through onPositionReset.
 */
package unnamed;

import android.widget.SeekBar;
import android.widget.TextView;

public final class SeekBarLabelListener implements SeekBar.OnSeekBarChangeListener {

    public final TextView label;
    public final int offset;
    public final PositionListener listener;

    public SeekBarLabelListener(TextView textView, int offset, PositionListener positionListener) {
        this.label = textView;
        this.offset = offset;
        this.listener = positionListener;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With offset 1, progress 0 is shown and reported as 1.
        int value = progress + this.offset;
        this.label.setText(String.valueOf(value));
        // Changes made by code only update the label.
        if (fromUser) {
            this.listener.onPositionChanged(value);
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.listener.onPositionReset(seekBar.getProgress() + this.offset);
    }
}
