package unnamed;

import android.view.View;

/**
 * Periodic-table chips of CalculatorsView: kind 0 a category chip (value is the category; a second
 * tap clears it), kind 1 a search-result chip (value is the atomic number; opens its details).
 */
public final class PeriodicTableChipListener implements View.OnClickListener {
    public final CalculatorsView view;
    public final int value;
    public final byte kind;

    public PeriodicTableChipListener(CalculatorsView view, int value, byte kind) {
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            view.selectedTab = view.selectedTab == value ? -1 : value;
            view.updateTabHighlight();
            view.updateHighlight();
        } else {
            view.showElementDetail(value);
        }
    }
}
