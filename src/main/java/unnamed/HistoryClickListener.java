/*
 * Handles a click on a calculator history entry: kind 0 replaces the expression with text and
 * moves the cursor to its end, while other kinds pass text to insertText; either way, the history
 * is then toggled and the preview refreshed.
 */
package unnamed;

import android.view.View;

/** A calculator history line: 0 its expression goes back into the field, 1 its result is inserted. */
public final class HistoryClickListener implements View.OnClickListener {

    public final byte kind;
    public final ScientificCalculatorView calculator;
    public final String text;

    public HistoryClickListener(ScientificCalculatorView calculator, String text, byte kind) {
        this.kind = kind;
        this.calculator = calculator;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 0) {
            calculator.expressionField.setText(text);
            calculator.expressionField.setSelection(calculator.expressionField.length());
        } else {
            calculator.insertText(text);
        }
        // The toggle and the preview come after the edit, so updatePreview sees the new
        // expression.
        calculator.toggleHistory();
        calculator.updatePreview();
    }
}
