/*
 * Long-press handler for a ScientificCalculatorView, with the mode byte given at construction
 * fixing what it does. Mode 0 copies the shown result to the clipboard and shows a short toast,
 * while every other mode clears the expression and result fields and resets the calculator's
 * resultShown flag.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

import com.system.launcher.ios14.R;

public final class CalcLongClickListener implements View.OnLongClickListener {
    public final byte mode;
    public final ScientificCalculatorView calculator;

    public CalcLongClickListener(ScientificCalculatorView scientificCalculatorView, byte b) {
        this.mode = b;
        this.calculator = scientificCalculatorView;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            default: {
                this.calculator.resultShown = false;
                this.calculator.expressionField.setText((CharSequence)"");
                this.calculator.resultView.setText((CharSequence)"");
                return true;
            }
            case 0: 
        }
        // Drops every "= " and maps the U+2212 minus sign to an ASCII '-', so a shown "= −5" is
        // copied as "-5".
        String string = this.calculator.resultView.getText().toString().replace("= ", "").replace('\u2212', '-');
        if (string.isEmpty()) {
            // Returning false leaves the long press unconsumed when there is no result to copy.
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager)this.calculator.getContext().getSystemService("clipboard");
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText((CharSequence)this.calculator.getContext().getString(R.string.tool_scicalc), (CharSequence)string));
            Toast.makeText(this.calculator.getContext(), R.string.tl_scicalc_copied, 0).show();
        }
        return true;
    }
}
