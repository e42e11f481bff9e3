/*
 * Saves text typed into one unit price item under a key made from its field and slot index; for
 * example, kind 1 at index 2 writes "price2". Price and quantity edits then refresh the panel's
 * summary, while name edits do not.
 */
package unnamed;

/** Typing in a unit price item: 0 its name, 1 its price, 2 its quantity. */
public final class UnitPriceTextListener implements TextValueListener {

    public final byte kind;
    public final ToolPanelView4 prices;
    public final int index;

    public UnitPriceTextListener(ToolPanelView4 prices, int index, byte kind) {
        this.kind = kind;
        this.prices = prices;
        this.index = index;
    }

    @Override
    public final void onPrefSaved(String value) {
        String key = (kind == 0 ? "name" : kind == 1 ? "price" : "qty") + index;
        prices.prefs.edit().putString(key, value).apply();
        if (kind != 0) prices.updateSummary();
    }
}
