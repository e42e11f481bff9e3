package unnamed;

import android.view.View;

import com.system.launcher.ios14.R;

import java.time.LocalDate;

/** The water tool's buttons: 0 undo the last drink, 1 log another amount, 2 set the daily goal. */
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
                if (entries.length == 0) return;
                int last = Integer.parseInt(entries[entries.length - 1]);
                int today = ColorUtil.dayKey(LocalDate.now());
                StringBuilder log = new StringBuilder().append(today).append(':');
                for (int i = 0; i < entries.length - 1; i++) {
                    if (i > 0) log.append(',');
                    log.append(entries[i]);
                }
                water.prefs.edit().putInt("d" + today, Math.max(0, water.todayCount() - last))
                        .putString("log", log.toString()).apply();
                water.refreshWater(true);
                return;
            }
            case 1:
                // An amount in the unit shown (ml or oz).
                ParcelWriter.showInput(water.getContext(), R.string.ap_water_other,
                        water.flag ? R.string.ap_water_oz : R.string.ap_water_ml, "", text -> {
                            double amount = ParcelWriter.parseNumber(text);
                            if (Double.isNaN(amount) || amount <= 0) return;
                            water.logWater((int) Math.round(water.flag ? amount * 29.5735 : amount));
                        });
                return;
            default:
                ParcelWriter.showInput(water.getContext(), R.string.ap_water_goal,
                        water.flag ? R.string.ap_water_oz : R.string.ap_water_ml, "", text -> {
                            double amount = ParcelWriter.parseNumber(text);
                            if (Double.isNaN(amount) || amount <= 0) return;
                            water.index = (int) Math.round(water.flag ? amount * 29.5735 : amount);
                            water.prefs.edit().putInt("goal", water.index).apply();
                            android.widget.Toast.makeText(water.getContext(), water.getContext().getString(R.string.ap_water_goal_set, water.formatAmount(water.index)), android.widget.Toast.LENGTH_SHORT).show();
                            water.refreshWater(true);
                        });
        }
    }
}
