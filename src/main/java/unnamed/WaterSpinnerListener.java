/*
 * Stores the water tool's unit or reminder interval choice in its prefs, then refreshes the tool;
 * any kind other than 4 acts as kind 5.
 */
package unnamed;

import java.util.function.IntConsumer;

/** The water tool's choice rows: 4 the unit (ml, oz), 5 the reminder interval. */
public final class WaterSpinnerListener implements IntConsumer {

    public final byte kind;
    public final ToolModuleView water;

    public WaterSpinnerListener(ToolModuleView water, byte kind) {
        this.kind = kind;
        this.water = water;
    }

    @Override
    public final void accept(int index) {
        switch (kind) {
            case 4:
                // Index 1 means ounces and any other index millilitres.
                water.flag = index == 1;
                water.prefs.edit().putBoolean("oz", water.flag).apply();
                water.refreshWater(false);
                return;
            default:
                // The index must lie within INTERVAL_MINUTES; the minutes are saved before
                // updateReminders runs.
                water.prefs.edit().putInt("every", ToolModuleView.INTERVAL_MINUTES[index]).apply();
                water.updateReminders();
        }
    }
}
