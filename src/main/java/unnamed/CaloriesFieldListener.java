/*
 * Opens the calorie tool's number input for one metric field, prefilled with the stored value (0
 * when unset) and limited to a range. The entered number goes to a CaloriesInputCallback.
 */
package unnamed;

import android.view.View;

import com.system.launcher.ios14.R;

/** Asks for a metric profile value: 0 age, 1 height in cm, 2 weight in kg. */
public final class CaloriesFieldListener implements View.OnClickListener {

    public final byte kind;
    public final ToolPanelView4 calories;

    public CaloriesFieldListener(ToolPanelView4 calories, byte kind) {
        this.kind = kind;
        this.calories = calories;
    }

    @Override
    public final void onClick(View view) {
        // Field kinds map to callback kinds shifted by one (age 0 to 1, height 1 to 2, weight 2 to
        // 3), since callback kind 0 converts pounds.
        switch (kind) {
            case 0:
                calories.showNumberInput(R.string.tl_calories_age, R.string.tl_calories_age,
                        calories.prefs.getFloat("age", 0f), 10.0, 110.0, false, new CaloriesInputCallback(calories, (byte) 1));
                return;
            case 1:
                calories.showNumberInput(R.string.tl_calories_height, R.string.tl_calories_height,
                        calories.prefs.getFloat("cm", 0f), 90.0, 250.0, true, new CaloriesInputCallback(calories, (byte) 2));
                return;
            // Any kind other than 0 or 1 asks for the weight, from 30 to 300 kg.
            default:
                calories.showNumberInput(R.string.tl_calories_weight, R.string.tl_calories_weight,
                        calories.prefs.getFloat("kg", 0f), 30.0, 300.0, true, new CaloriesInputCallback(calories, (byte) 3));
        }
    }
}
