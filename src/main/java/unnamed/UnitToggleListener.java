package unnamed;

import android.content.SharedPreferences;
import android.view.View;

/** The BMI calculator's unit chips: kind 0 metric, 1 imperial; saved as bmi_metric and the tab rebuilt. */
public final class UnitToggleListener implements View.OnClickListener {
    public final CalculatorsView view;
    public final byte kind;

    public UnitToggleListener(CalculatorsView view, byte kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ((SharedPreferences) view.store).edit().putBoolean("bmi_metric", kind == 0).apply();
        view.selectTab(view.selectedTab);
    }
}
