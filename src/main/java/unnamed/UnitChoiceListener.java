package unnamed;

import android.view.View;

public final class UnitChoiceListener implements View.OnClickListener {
    public final ToolPanelView4 parent;
    public final int index;
    public final int value;

    public UnitChoiceListener(ToolPanelView4 parent, int index, int value) {
        this.parent = parent;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        ToolPanelView4 parentPanel = parent;
        // apply updates the in-memory prefs at once, so rebuildPriceRows already sees the new "unit" + index
        // value, e.g. unit2.
        parentPanel.prefs.edit().putInt("unit" + index, value).apply();
        parentPanel.rebuildPriceRows();
    }
}
