/*
 * Applies a picked choice index to one of two owners, chosen by kind. Kind 2 loads an interval
 * timer preset and any other kind sets the grades tool's scale; each path saves the choice to
 * preferences and then refreshes its owner's display.
 */
package unnamed;

import com.system.launcher.ios14.R;

import java.util.function.IntConsumer;

/**
 * Choice rows of two tools. Kind 1: the grades tool's scale tabs (saved as "scale"). Kind 2: the
 * interval timer's presets, the five built-ins first (work, rest, rounds; one set), then the
 * saved ones.
 */
public final class ScaleSelectListener implements IntConsumer {
    /**
     * Indexed by the scale index, so grade picks must lie in 0..3.
     */
    public static final int[] HINTS = {R.string.tl_grades_hint4, R.string.tl_grades_hint5,
            R.string.tl_grades_hint10, R.string.tl_grades_hint100};

    public final Object owner;
    public final byte kind;

    public ScaleSelectListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(int index) {
        // Only kind 2 is checked; every other kind is treated as the grades tool.
        if (kind == 2) {
            pickPreset((IntervalTimerView) owner, index);
            return;
        }
        GradesTool tool = (GradesTool) owner;
        tool.scaleIndex = index;
        tool.prefs.edit().putInt("scale", index).apply();
        tool.hintView.setText(HINTS[index]);
        tool.recalculate();
    }

    private static void pickPreset(IntervalTimerView t, int index) {
        // Picks are ignored unless getState() returns 0.
        if (t.getState() != 0) {
            return;
        }
        // Rows 0..4 are the built-ins and row 5 onward map to saved presets: index 6 reads
        // presets.get(1). Built-ins leave values[0] as it was.
        if (index < 5) {
            int[] preset = IntervalTimerView.PRESET_TABLE[index];
            t.values[1] = preset[0];
            t.values[2] = preset[1];
            t.values[3] = preset[2];
            t.values[4] = 1;
        } else {
            IntervalPreset preset = (IntervalPreset) t.presets.get(index - 5);
            System.arraycopy(preset.values, 0, t.values, 0, t.values.length);
        }
        android.content.SharedPreferences.Editor editor = t.prefs.edit();
        // Every value under PREF_KEYS is saved and its label redrawn, so values needs at least
        // PREF_KEYS.length entries.
        for (int i = 0; i < IntervalTimerView.PREF_KEYS.length; i++) {
            editor.putInt(IntervalTimerView.PREF_KEYS[i], t.values[i]);
            t.refreshValueLabel(i);
        }
        editor.apply();
        t.rebuildPresets();
        t.updateUi();
    }
}
