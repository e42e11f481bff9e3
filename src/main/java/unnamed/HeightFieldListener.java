/*
 * Click handler for the calorie tool's imperial height fields: it opens a number input for either
 * the feet or the inches part of total, and the entered number comes back through a
 * CaloriesInputCallback, kind 4 for feet and kind 5 for inches.
 */
package unnamed;

import android.view.View;

import com.system.launcher.ios14.R;

/** Asks for the imperial height: 0 its feet, 1 its inches (total is the height in inches). */
public final class HeightFieldListener implements View.OnClickListener {

    public final byte kind;
    public final float cm;
    public final int total;
    public final ToolPanelView4 calories;

    public HeightFieldListener(byte kind, float cm, int total, ToolPanelView4 calories) {
        this.kind = kind;
        this.cm = cm;
        this.total = total;
        this.calories = calories;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            // Feet start at total / 12 within 3..8; for example, 70 inches starts the input at 5.
            calories.showNumberInput(R.string.tl_calories_height_ft, R.string.tl_calories_height_ft,
                    total / 12, 3.0, 8.0, false, new CaloriesInputCallback(calories, (byte) 4));
        } else {
            // Inches start at total % 12 within 0..11; 70 inches starts at 10.
            calories.showNumberInput(R.string.tl_calories_height_in, R.string.tl_calories_height_in,
                    total % 12, 0.0, 11.0, false, new CaloriesInputCallback(calories, (byte) 5));
        }
    }
}
