/*
 * Sends each selection in either spinner to the converter's updateResult, whatever the position.
 * Clearing the selection changes nothing.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

/** A unit picked in either of the converter's lists: the result follows. */
public final class ConverterSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final byte kind;
    public final UnitConverterPanel converter;

    public ConverterSpinnerListener(UnitConverterPanel converter, byte kind) {
        this.kind = kind;
        this.converter = converter;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The converter reads both spinners itself, so the position is not passed on.
        converter.updateResult();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
