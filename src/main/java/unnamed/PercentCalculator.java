/*
 * Recomputes a percentage calculator's three output views from two input fields when run, with the
 * mode byte choosing the formula. Mode 0 reads a percent and a number and shows that percent of
 * the number, plus the number raised and lowered by it. Any other mode reads a part and a whole
 * and shows the part as a percent of the whole, the whole as a percent of the part, and what
 * remains to 100 percent. When either parsed value is NaN, the main view shows a fill-in prompt
 * and the other two are cleared.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.system.launcher.ios14.R;

public final class PercentCalculator implements Runnable {
    public final byte mode;
    public final EditText baseInput;
    public final TextView secondaryView;
    public final TextView resultView;
    public final TextView tertiaryView;
    public final Context context;
    public final EditText percentInput;

    public PercentCalculator(EditText editText, EditText editText2, TextView textView, TextView textView2, TextView textView3, Context context, byte b) {
        this.mode = b;
        this.baseInput = editText;
        this.percentInput = editText2;
        this.resultView = textView;
        this.secondaryView = textView2;
        this.tertiaryView = textView3;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Here the first field is the percent and the second is the number it applies to.
                double first = ParcelWriter.parseNumber(this.baseInput.getText());
                double second = ParcelWriter.parseNumber(this.percentInput.getText());
                if (!Double.isNaN(first) && !Double.isNaN(second)) {
                    // With 20 in the first field and 50 in the second, amount is 10, so the views
                    // show 10, then 60 and 40.
                    double amount = (second * first) / 100.0d;
                    this.resultView.setText(this.context.getString(R.string.tl_percent_of_result, PercentTool.formatPercent(first), PercentTool.formatNumber(second), PercentTool.formatNumber(amount)));
                    this.secondaryView.setText(PercentTool.formatNumber(second + amount));
                    this.tertiaryView.setText(PercentTool.formatNumber(second - amount));
                    return;
                }
                this.resultView.setText(R.string.tl_percent_fill_in);
                PercentTool.clearTexts(this.secondaryView, this.tertiaryView);
                return;
            default:
                double part = ParcelWriter.parseNumber(this.baseInput.getText());
                double whole = ParcelWriter.parseNumber(this.percentInput.getText());
                if (Double.isNaN(part) || Double.isNaN(whole)) {
                    this.resultView.setText(R.string.tl_percent_fill_in);
                    PercentTool.clearTexts(this.secondaryView, this.tertiaryView);
                    return;
                } else if (whole == 0.0d) {
                    this.resultView.setText(R.string.tl_percent_zero_whole);
                    PercentTool.clearTexts(this.secondaryView, this.tertiaryView);
                    return;
                } else {
                    // With part 25 and whole 200, ratio is 12.5, the second view shows 800 and the
                    // third 87.5.
                    double ratio = (part / whole) * 100.0d;
                    this.resultView.setText(this.context.getString(R.string.tl_percent_what_result, PercentTool.formatNumber(part), PercentTool.formatPercent(ratio), PercentTool.formatNumber(whole)));
                    // A zero part would make the reverse ratio divide by zero, so a dash is shown
                    // instead.
                    this.secondaryView.setText(part == 0.0d ? "–" : PercentTool.formatPercent((whole / part) * 100.0d));
                    this.tertiaryView.setText(PercentTool.formatPercent(100.0d - ratio));
                    return;
                }
        }
    }
}
