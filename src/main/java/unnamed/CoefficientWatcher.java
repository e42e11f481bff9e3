/*
 * A text watcher that acts only after an edit. It casts its owner by kind, and for kind 0 stores
 * the field's text and reruns the solver.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches one coefficient field. Kind 0 (EquationSolver): the text is saved under the current tab
 * and position, and the equation is solved again.
 */
public final class CoefficientWatcher implements TextWatcher {

    public final Object owner;
    public final int index;
    public final byte kind;

    public CoefficientWatcher(Object owner, int index, byte kind) {
        this.owner = owner;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (kind) {
            case 0: {
                EquationSolver solver = (EquationSolver) owner;
                // The key joins tab and field index, e.g. tab 2 field 1 gives "t2_1", so each tab
                // keeps its own coefficients. Saving comes before solve.
                solver.prefs.edit().putString("t" + solver.selectedTab + "_" + index, s.toString()).apply();
                solver.solve();
                return;
            }
            default:
                // Any kind other than 0 throws on the first edit.
                throw new IllegalStateException("CoefficientWatcher kind " + kind);
        }
    }
}
