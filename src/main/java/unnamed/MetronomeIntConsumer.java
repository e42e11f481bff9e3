/*
 * Receives integer choices from the metronome controls and applies them to the MetronomeView, with
 * the mode byte choosing the control. Mode 0 sets the tempo and mode 1 picks a time signature.
 * Index 4 and above opens a dialog for custom beats and unit, whose OK handler receives both
 * pickers. Any other mode stores the subdivision in the view's state and preferences.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.function.IntConsumer;

public final class MetronomeIntConsumer implements IntConsumer {
    public final byte mode;
    public final MetronomeView owner;

    public MetronomeIntConsumer(MetronomeView owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void accept(final int value) {
        switch (this.mode) {
            case 0: {
                this.owner.setTempo(value);
                return;
            }
            case 1: {
                final int[][] timeSignatures = MetronomeView.TIME_SIGNATURES;
                // Indexes below 4 choose a row of TIME_SIGNATURES. Anything from 4 upward opens
                // the custom dialog instead.
                if (value >= 4) {
                    final Context context = this.owner.getContext();
                    final NumberPicker numberPicker = new NumberPicker(context);
                    numberPicker.setMinValue(1);
                    // The beats picker covers 1 to 16 and starts at the current beat count.
                    numberPicker.setMaxValue(16);
                    numberPicker.setValue(this.owner.beats);
                    final NumberPicker numberPicker2 = new NumberPicker(context);
                    final String[] array = new String[4];
                    // If the current unit matches none of the four UNIT_VALUES entries, the second
                    // entry is preselected.
                    int n = 1;
                    for (int j = 0; j < 4; ++j) {
                        final int[] unit_VALUES = MetronomeView.UNIT_VALUES;
                        array[j] = String.valueOf(unit_VALUES[j]);
                        if (unit_VALUES[j] == this.owner.unit) {
                            n = j;
                        }
                    }
                    numberPicker2.setMinValue(0);
                    numberPicker2.setMaxValue(3);
                    // The unit picker stores indexes 0..3 but shows the matching UNIT_VALUES as
                    // its labels.
                    numberPicker2.setDisplayedValues(array);
                    numberPicker2.setValue(n);
                    final LinearLayout linearLayout = new LinearLayout(context);
                    // Gravity 17 is Gravity.CENTER.
                    linearLayout.setGravity(17);
                    linearLayout.addView(MetronomeView.createPickerColumn(context, numberPicker, R.string.tl_metronome_beats));
                    final TextView text = DisplayUtils.createText(context, 28.0f, R.color.tg_text_primary, false);
                    text.setText("/");
                    text.setPadding(this.owner.dp(12.0f), 0, this.owner.dp(12.0f), 0);
                    linearLayout.addView(text);
                    linearLayout.addView(MetronomeView.createPickerColumn(context, numberPicker2, R.string.tl_metronome_unit));
                    final AlertBuilder builder = new AlertBuilder(context);
                    final AlertParams params = (AlertParams)builder.params;
                    params.title = params.context.getText(R.string.tl_metronome_custom);
                    params.view = linearLayout;
                    // The OK handler gets both pickers so it can read the chosen beats and unit
                    // index. Cancel does nothing itself.
                    builder.setPositiveButton(android.R.string.ok, new DialogChoiceListener(this.owner, numberPicker, numberPicker2, (byte)7));
                    builder.setNegativeButton(android.R.string.cancel, null);
                    // The dismiss listener runs on every close, whether the user chose OK, Cancel
                    // or dismissed the dialog.
                    params.dismissListener = new DismissListener(this.owner, (byte)3);
                    builder.show();
                    return;
                }
                // Each row holds the beats count first and the unit second.
                final int[] array3 = timeSignatures[value];
                this.owner.beats = array3[0];
                this.owner.unit = array3[1];
                this.owner.refresh();
                final PageDotsView pageDotsView = (PageDotsView)this.owner.dots;
                // The page dots are resized to one per beat, and the selection is cleared by
                // setting it to -1.
                pageDotsView.pageCount = this.owner.beats;
                pageDotsView.selectedIndex = -1;
                pageDotsView.invalidate();
                this.owner.syncViews();
                return;
            }
            default: {
                // The incoming value is zero-based and the subdivision is one-based, so 0 becomes
                // 1. It is also saved under "sub".
                final int subdivision = ((MetronomeState)this.owner.state).subdivision = value + 1;
                this.owner.prefs.edit().putInt("sub", subdivision).apply();
            }
        }
    }
}
