/*
 * Handles the two unit price buttons by editing the ToolPanelView4's shared prefs and then asking
 * it to rebuild its rows. Kind 0 raises the stored item count by one but refuses at four. Any
 * other kind wipes the four item slots and resets the count to two.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

/** The unit price buttons: 0 adds an item (at most four), 1 clears every item. */
public final class UnitPriceButtonListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanelView4 prices;

    public UnitPriceButtonListener(ToolPanelView4 prices, byte kind) {
        this.kind = kind;
        this.prices = prices;
    }

    @Override
    public final void onClick(View view) {
        SharedPreferences.Editor editor = prices.prefs.edit();
        if (kind == 0) {
            int count = prices.getItemCount();
            // At the cap the method returns before apply, so the opened editor is dropped and
            // nothing is written or rebuilt.
            if (count >= 4) return;
            editor.putInt("count", count + 1);
        } else {
            // The loop covers slots 0 to 3 and matches the cap of four; each slot keeps four keys,
            // for example "price3".
            for (int i = 0; i < 4; i++) {
                editor.remove("name" + i).remove("price" + i).remove("qty" + i).remove("unit" + i);
            }
            editor.putInt("count", 2);
        }
        // apply updates the in-memory prefs at once, so the rebuild below already reads the new
        // count.
        editor.apply();
        prices.rebuildPriceRows();
    }
}
