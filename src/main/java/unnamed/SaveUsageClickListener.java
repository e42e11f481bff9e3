/*
 * Click handler that stores a fuel-usage value in the owner's preferences and then redraws the
 * fuel log.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

public final class SaveUsageClickListener implements View.OnClickListener {

    public final ToolPanelView owner;
    public final double roundedValue;

    public SaveUsageClickListener(ToolPanelView owner, double roundedValue) {
        this.owner = owner;
        this.roundedValue = roundedValue;
    }

    @Override
    public final void onClick(View clicked) {
        ToolPanelView p = owner;
        // The value is converted to the owner's current usage unit, rounded to two decimals (7.456
        // becomes 7.46) and stored as formatted text under "use".
        p.prefs.edit().putString("use",
                CalcViews.formatNumber(Math.round(ToolPanelView.convertConsumption(roundedValue,
                        p.usageUnit()) * 100) / 100.0)).apply();
        p.renderFuelLog();
    }
}
