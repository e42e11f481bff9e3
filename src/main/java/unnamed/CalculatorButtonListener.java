/*
 * One click listener class serves three buttons of a ScientificCalculatorView, chosen by the type
 * byte fixed at construction. Type 0 cycles the angle mode, type 1 toggles the history panel, and
 * any other value clears the stored history.
 */
package unnamed;

import android.view.View;

import org.json.JSONArray;

public final class CalculatorButtonListener implements View.OnClickListener {
    @Override public final void onClick(View view) {
        switch (type) {
            case 0:
                int mode = owner.angleMode;
                // Cycles 0 to 1 to 2 and back to 0, matching the DEG, RAD and GRAD labels below.
                // Any value outside 0 to 2 also restarts at 0.
                owner.angleMode = mode == 0 ? 1 : mode == 1 ? 2 : 0;
                owner.prefs.edit().putInt("mode", owner.angleMode).apply();
                owner.angleButton.setText(owner.angleMode == 0 ? "DEG" : owner.angleMode == 1 ? "RAD" : "GRAD");
                if (!owner.resultShown) owner.updatePreview();
                break;
            case 1:
                owner.toggleHistory();
                break;
            default:
                owner.history = new JSONArray();
                owner.prefs.edit().putString("history", "[]").apply();
                owner.showHistory();
                break;
        }
    }
    public final byte type;
    public final ScientificCalculatorView owner;
    public CalculatorButtonListener(ScientificCalculatorView owner, byte type) {
        this.type = type;
        this.owner = owner;
    }
}
