package unnamed;

import android.content.SharedPreferences;
import android.view.View;

/**
 * The loan schedule's yearly/monthly chips: kind 0 selects yearly rows and other kinds monthly
 * rows. Both store loan_yearly, rebuild the chips through callbacks[0] and rerun the loan
 * calculator, which reads the same flag.
 */
public final class CalcModeClick implements View.OnClickListener {
    public final CalculatorsView owner;
    public final boolean[] flag;
    public final Runnable[] callbacks;
    public final byte kind;

    public CalcModeClick(CalculatorsView owner, boolean[] flag, Runnable[] callbacks, byte kind) {
        this.owner = owner;
        this.flag = flag;
        this.callbacks = callbacks;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        flag[0] = kind == 0;
        Interpolator3.putBoolean((SharedPreferences) owner.store, "loan_yearly", flag[0]);
        callbacks[0].run();
        if (owner.secondaryView instanceof Runnable) {
            ((Runnable) owner.secondaryView).run();
        }
    }
}
