/*
 * Handles clicks on the unit converter's two buttons, told apart by kind. Kind 1 asks the
 * converter to fetch rates again. Any other kind swaps the from and to units, then recomputes the
 * result.
 */
package unnamed;

import android.view.View;

/** The converter's swap button (0) and its rates line (1, fetches the rates again). */
public final class ConverterClickListener implements View.OnClickListener {

    public final byte kind;
    public final UnitConverterPanel converter;

    public ConverterClickListener(UnitConverterPanel converter, byte kind) {
        this.kind = kind;
        this.converter = converter;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 1) {
            converter.fetchRates(true);
            return;
        }
        // While the currency code view shows, the units are the two stored codes, so the strings
        // are exchanged and saved under cur_from and cur_to. Otherwise the two spinner positions
        // are exchanged, with the old from position held in a local.
        if (converter.fromCodeView.getVisibility() == View.VISIBLE) {
            String from = converter.fromCode;
            converter.fromCode = converter.toCode;
            converter.toCode = from;
            converter.prefs.edit().putString("cur_from", converter.fromCode).putString("cur_to", converter.toCode).apply();
        } else {
            int from = converter.fromSpinner.getSelectedItemPosition();
            converter.fromSpinner.setSelection(converter.toSpinner.getSelectedItemPosition());
            converter.toSpinner.setSelection(from);
        }
        // Runs after either swap path so the shown result follows the new direction.
        converter.updateResult();
    }
}
