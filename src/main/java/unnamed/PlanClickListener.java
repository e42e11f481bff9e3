package unnamed;

import android.view.View;

/** Plan rows of PremiumFeaturesDialog: kind 0 selects the lifetime plan, kind 1 the monthly one, then redraws. */
public final class PlanClickListener implements View.OnClickListener {
    public final boolean[] monthlySelected;
    public final Runnable updater;
    public final byte kind;

    public PlanClickListener(boolean[] monthlySelected, Runnable updater, byte kind) {
        this.monthlySelected = monthlySelected;
        this.updater = updater;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        monthlySelected[0] = kind == 1;
        updater.run();
    }
}
