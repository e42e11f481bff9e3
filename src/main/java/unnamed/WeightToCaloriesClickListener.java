package unnamed;

import android.view.View;

import com.system.launcher.ios14.R;

/**
 * Opens a number input for body weight in pounds, starting from a stored value converted from
 * kilograms.
 */
public final class WeightToCaloriesClickListener implements View.OnClickListener {
    public final float rawFactor;
    public final ToolPanelView4 owner;

    public WeightToCaloriesClickListener(ToolPanelView4 owner, float rawFactor) {
        this.owner = owner;
        this.rawFactor = rawFactor;
    }

    @Override
    public final void onClick(View view) {
        // One pound is 0.45359237 kg, so 70 becomes about 154.3. 66, 660, true and a
        // CaloriesInputCallback are passed on unchanged.
        double pounds = this.rawFactor / 0.45359237d;
        ToolPanelView4 owner = this.owner;
        owner.showNumberInput(
                R.string.tl_calories_weight,
                R.string.tl_calories_in_lb,
                pounds,
                66.0d,
                660.0d,
                true,
                new CaloriesInputCallback(owner, (byte) 0));
    }
}
