/*
 * Turns a pick from the tasbih target list into a target value on the TasbihCounter. Index 3 asks
 * for a number, index 4 means no target (stored as 0), and any other index looks up
 * TasbihCounter.TARGETS. set then saves the target and updates the label, the phrase and the bead
 * drawing.
 */
package unnamed;

import com.system.launcher.ios14.R;

import java.util.function.IntConsumer;

/** The tasbih target: 33, 99, 100, a custom number (asked for) or none (∞). */
public final class TargetSelectListener implements IntConsumer {

    public final byte kind;
    public final TasbihCounter tasbih;

    public TargetSelectListener(TasbihCounter tasbih, byte kind) {
        this.kind = kind;
        this.tasbih = tasbih;
    }

    @Override
    public final void accept(int index) {
        if (index == 3) {
            // The dialog is prefilled with the current target when it is positive, and left empty
            // when there is no target.
            ParcelWriter.showInput(tasbih.getContext(), R.string.ap_tasbih_custom, R.string.ap_tasbih_target,
                    tasbih.target > 0 ? String.valueOf(tasbih.target) : "", text -> {
                        double value = ParcelWriter.parseNumber(text);
                        // Unparseable text (NaN) or a value outside 1–100000 leaves the target
                        // unchanged. Accepted values are rounded, so 33.6 becomes 34.
                        if (Double.isNaN(value) || value < 1 || value > 100000) return;
                        set((int) Math.round(value));
                    });
            return;
        }
        set(index == 4 ? 0 : TasbihCounter.TARGETS[index]);
    }

    public void set(int target) {
        tasbih.target = target;
        // The target is saved under "target" before the views are updated, so the value survives a
        // restart.
        tasbih.prefs.edit().putInt("target", target).apply();
        tasbih.syncTargetLabel();
        tasbih.refreshPhrase();
        tasbih.beadView.invalidate();
    }
}
