/*
 * Checks the dialog's typed number against an inclusive low–high range, then either passes it on
 * or shows the range in a toast.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.system.launcher.ios14.R;

import java.util.function.DoubleConsumer;

/** OK in a number dialog: a number from low to high goes to the callback, else a toast says the range. */
public final class NumberInputListener implements DialogInterface.OnClickListener {

    public final TextInputLayout input;
    public final double low;
    public final double high;
    public final DoubleConsumer callback;
    public final Context context;

    public NumberInputListener(TextInputLayout input, double low, double high, DoubleConsumer callback, Context context) {
        this.input = input;
        this.low = low;
        this.high = high;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // parseNumber gives NaN for text it cannot read.
        double value = ParcelWriter.parseNumber(DialogFactory.textOf(input));
        // NaN must be tested first because every comparison with NaN is false, so it would pass
        // both bounds. With low 0 and high 100, "100" is accepted and "100.5" is refused.
        if (Double.isNaN(value) || value < low || value > high) {
            Toast.makeText(context, context.getString(R.string.tl_number_range,
                    ParcelWriter.formatPlainAmount(low), ParcelWriter.formatPlainAmount(high)), Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback runs only with a value inside the range.
        callback.accept(value);
    }
}
