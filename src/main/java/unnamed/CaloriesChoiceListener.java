/*
 * Writes a chosen chip index to the calorie tool's preferences under the key that kind picks, then
 * recomputes the results. Kind 2 also rebuilds the profile fields and relabels the goal chips.
 */
package unnamed;

import android.widget.TextView;

import java.util.function.IntConsumer;

/** The calorie tool's choices: 0 activity level, 1 goal, 2 units, 3 sex. */
public final class CaloriesChoiceListener implements IntConsumer {

    public final byte kind;
    public final ToolPanelView4 calories;

    public CaloriesChoiceListener(ToolPanelView4 calories, byte kind) {
        this.kind = kind;
        this.calories = calories;
    }

    @Override
    public final void accept(int index) {
        // Any kind other than 0, 1 or 2 falls to default and stores the index as sex.
        switch (kind) {
            case 0:
                calories.prefs.edit().putInt("activity", index).apply();
                break;
            case 1:
                calories.prefs.edit().putInt("goal", index).apply();
                break;
            case 2: {
                // Index 0 stores true (metric); every other index stores false.
                calories.prefs.edit().putBoolean("metric", index == 0).apply();
                calories.buildProfileFields();
                // The goal labels name kg or lb, so the goal chips are labelled again.
                Notifier goal = (Notifier) calories.dynamicView;
                CharSequence[] labels = calories.getGoalLabels();
                // Bounded by both counts, so extra chips or extra labels are left alone instead of
                // throwing.
                for (int i = 0; i < goal.getChildCount() && i < labels.length; i++) {
                    ((TextView) goal.getChildAt(i)).setText(labels[i]);
                }
                break;
            }
            default:
                calories.prefs.edit().putInt("sex", index).apply();
        }
        // Runs for every kind, after the preference write.
        calories.updateCalorieResults();
    }
}
