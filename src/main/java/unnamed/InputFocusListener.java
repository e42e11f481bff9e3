package unnamed;

import android.view.View;
import android.widget.EditText;

/** Kind 0: the graph's function field that gains focus becomes the one the symbol keys type into. */
public final class InputFocusListener implements View.OnFocusChangeListener {
    public final GraphPanel panel;
    public final EditText input;
    public final byte kind;

    public InputFocusListener(GraphPanel panel, EditText input, byte kind) {
        this.panel = panel;
        this.input = input;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            panel.firstInput = input;
        }
    }
}
