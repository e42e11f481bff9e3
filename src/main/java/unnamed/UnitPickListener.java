/*
 * Saves a chosen unit in the tool panel's preferences and then re-renders the fuel settings and
 * the fuel log. Kind 0 writes dist_unit, kind 1 writes use_unit, and any other kind writes
 * vol_unit.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.function.IntConsumer;

public final class UnitPickListener implements IntConsumer {

    public final byte kind;

    public final ToolPanelView panel;

    public UnitPickListener(ToolPanelView panel, byte kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final void accept(int unit) {
        switch (this.kind) {
            case 0:
                this.panel.prefs.edit().putInt("dist_unit", unit).apply();
                this.panel.renderFuelSettings();
                this.panel.renderFuelLog();
                break;

            case 1:
                // Converts the stored use value into the new unit so the number keeps its meaning.
                // It goes through convertConsumption from the current unit and then into the new
                // one, rounded to two decimals, so 7.456 becomes 7.46.
                SharedPreferences p = this.panel.prefs;
                double cur = ParcelWriter.parseNumber(p.getString("use", ""));
                var curUnit = this.panel.getConsumptionUnit();
                double asGkm = ToolPanelView.convertConsumption(cur, curUnit);
                var edit = p.edit().putInt("use_unit", unit);
                // When the conversion gives NaN, only the unit changes and use is left as it was.
                if (!Double.isNaN(asGkm)) {
                    double inUnit = ToolPanelView.convertConsumption(asGkm, unit);
                    double rounded = Math.round(inUnit * 100d) / 100d;
                    edit.putString("use", ParcelWriter.formatPlainAmount(rounded));
                }
                edit.apply();
                this.panel.renderFuelSettings();
                this.panel.renderFuelLog();
                break;

            default:
                this.panel.prefs.edit().putInt("vol_unit", unit).apply();
                this.panel.renderFuelSettings();
                this.panel.renderFuelLog();
                break;
        }
    }
}
