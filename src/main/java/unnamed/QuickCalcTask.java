/*
 * Runs the dilution calculation on request. It checks the four fields through ChemLogicToolView's
 * helpers, reads the filled ones with NumberParser, and solves the blank quantity by rearranging
 * the equation. It then writes either a message or the labelled answer into result. Both checks
 * return before anything is parsed, so each division's divisor is always one of the filled fields.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/**
 * The chemistry tool's dilution card (ChemLogicToolView, kind 0): C1 x V1 = C2 x V2. Exactly one of the four
 * fields is left empty and is solved from the others, which must all be positive.
 */
public final class QuickCalcTask implements Runnable {
    public final EditText c1;
    public final EditText v1;
    public final EditText c2;
    public final EditText v2;
    public final TextView result;
    public final byte kind;

    public QuickCalcTask(EditText c1, EditText v1, EditText c2, EditText v2, TextView result, byte kind) {
        this.c1 = c1;
        this.v1 = v1;
        this.c2 = c2;
        this.v2 = v2;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        EditText[] fields = {c1, v1, c2, v2};
        // A negative index means there is not exactly one blank field.
        int missing = ChemLogicToolView.findSingleBlank(fields);
        if (missing < 0) {
            result.setText(R.string.tl_chem_leave_one_short);
            return;
        }
        if (!ChemLogicToolView.othersPositive(fields, missing)) {
            result.setText(R.string.tl_chem_positive);
            return;
        }
        double[] v = new double[4];
        for (int i = 0; i < 4; i++) {
            // The blank slot stays 0, and the formula chosen below never reads it.
            v[i] = i == missing ? 0 : NumberParser.parseValue(fields[i]);
        }
        double answer;
        int label;
        switch (missing) {
            case 0:
                // With C2 0.5, V2 100 and V1 25, C1 is 0.5 × 100 / 25 = 2.
                answer = v[2] * v[3] / v[1];
                label = R.string.tl_chem_c1;
                break;
            case 1:
                answer = v[2] * v[3] / v[0];
                label = R.string.tl_chem_v1;
                break;
            case 2:
                answer = v[0] * v[1] / v[3];
                label = R.string.tl_chem_c2;
                break;
            default:
                answer = v[0] * v[1] / v[2];
                label = R.string.tl_chem_v2;
                break;
        }
        Context context = result.getContext();
        // The answer is formatted by NumberParser.formatDigits with 5 as its digit argument.
        result.setText(context.getString(label) + " = " + NumberParser.formatDigits(answer, 5));
    }
}
