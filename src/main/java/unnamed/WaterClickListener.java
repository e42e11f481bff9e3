/*
 * Handles the water tool's three buttons on a ToolModuleView, whose prefs hold each day's total
 * under "d" plus the day key and today's entries in "log". Kind 0 edits those two values directly;
 * kind 1 and kind 2 ask for a number through ParcelWriter.showInput and pass it on to logWater or
 * to WaterGoalPickerListener. Any kind other than 0 or 1 acts as kind 2.
 */
package unnamed;

import android.view.View;

import com.system.launcher.ios14.R;

import java.time.LocalDate;

/** The water tool's buttons: 0 undo the last drink, 1 log another amount, 2 set the daily goal from the weight. */
public final class WaterClickListener implements View.OnClickListener {

    public final byte kind;
    public final ToolModuleView water;

    public WaterClickListener(ToolModuleView water, byte kind) {
        this.kind = kind;
        this.water = water;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // Takes back today's last entry.
                String[] entries = water.todayLog();
                // With nothing logged today there is nothing to undo.
                if (entries.length == 0) return;
                // The last entry must be an integer string, or parseInt throws.
                int last = Integer.parseInt(entries[entries.length - 1]);
                int today = ColorUtil.dayKey(LocalDate.now());
                // The log is rebuilt as the day key, a colon and the entries without the last one;
                // e.g. entries 250,300 become "day:250".
                StringBuilder log = new StringBuilder().append(today).append(':');
                for (int i = 0; i < entries.length - 1; i++) {
                    if (i > 0) log.append(',');
                    log.append(entries[i]);
                }
                // Today's total drops by the removed amount and is clamped at 0; e.g. 550 less 300
                // stores 250.
                water.prefs.edit().putInt("d" + today, Math.max(0, water.todayCount() - last))
                        .putString("log", log.toString()).apply();
                water.refreshWater(true);
                return;
            }
            case 1:
                // An amount in the unit shown (ml or oz).
                ParcelWriter.showInput(water.getContext(), R.string.ap_water_other,
                        water.flag ? R.string.ap_water_oz : R.string.ap_water_ml, "", text -> {
                            // Text that is not a number (NaN) or is zero or negative is ignored.
                            double amount = ParcelWriter.parseNumber(text);
                            if (Double.isNaN(amount) || amount <= 0) return;
                            // Ounces are turned into millilitres at 29.5735 per ounce and rounded,
                            // so 8 oz logs 237 and logWater always gets millilitres.
                            water.logWater((int) Math.round(water.flag ? amount * 29.5735 : amount));
                        });
                return;
            default:
                // The goal follows the body weight (kg, or lb with ounces), see WaterGoalPickerListener.
                ParcelWriter.showInput(water.getContext(), R.string.ap_water_goal,
                        water.flag ? R.string.ap_water_weight_lb : R.string.ap_water_weight_kg,
                        String.valueOf(water.prefs.getInt("weight", water.flag ? 154 : 70)), text -> {
                            double weight = ParcelWriter.parseNumber(text);
                            if (Double.isNaN(weight) || weight <= 0) return;
                            // The weight is rounded to a whole number in the unit shown; with no
                            // weight stored, the field starts at 154 lb or 70 kg.
                            new WaterGoalPickerListener(water, water.getContext(), (byte) 1).accept((int) Math.round(weight));
                        });
        }
    }
}
