/*
 * Stores one entered profile number in preferences, converting imperial entries to centimetres and
 * kilograms, then rebuilds the fields and recomputes the results.
 */
package unnamed;

import java.util.function.DoubleConsumer;

/**
 * A number entered for the calorie profile: 0 weight in lb, 1 age, 2 height in cm, 3 weight in
 * kg, 4 height in feet, 5 height in inches (kept as cm and kg).
 */
public final class CaloriesInputCallback implements DoubleConsumer {

    public final byte kind;
    public final ToolPanelView4 calories;

    public CaloriesInputCallback(ToolPanelView4 calories, byte kind) {
        this.kind = kind;
        this.calories = calories;
    }

    @Override
    public final void accept(double value) {
        float cm = calories.prefs.getFloat("cm", 0f);
        // The stored height in whole inches, e.g. 180 cm / 2.54 = 70.87, rounded to 71 (5 ft 11
        // in); kinds 4 and 5 keep the part they don't replace.
        int inches = (int) Math.round(cm / 2.54);
        switch (kind) {
            case 0:
                // 0.45359237 kg per pound: 150 lb stores about 68.04 kg.
                calories.prefs.edit().putFloat("kg", (float) (value * 0.45359237)).apply();
                break;
            case 1:
                calories.prefs.edit().putFloat("age", (float) value).apply();
                break;
            case 2:
                calories.prefs.edit().putFloat("cm", (float) value).apply();
                break;
            case 3:
                calories.prefs.edit().putFloat("kg", (float) value).apply();
                break;
            case 4:
                // New feet with the old inches kept: 6 entered with 71 in stored gives (72 + 11) *
                // 2.54 = 210.82 cm.
                calories.prefs.edit().putFloat("cm", (float) ((value * 12 + inches % 12) * 2.54)).apply();
                break;
            default:
                // Old whole feet with the new inches: 71 in stored and 3 entered gives (60 + 3) *
                // 2.54 = 160.02 cm.
                calories.prefs.edit().putFloat("cm", (float) (((inches / 12) * 12 + value) * 2.54)).apply();
        }
        calories.buildProfileFields();
        calories.updateCalorieResults();
    }
}
