package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text field's watcher that runs a callback once the text has changed (kind 1, CalcViews'
 * addTextChangedCallback: the calculators recompute on each edit).
 */
public final class RunnableTextWatcher implements TextWatcher {
    public final Runnable callback;
    public final byte kind;

    public RunnableTextWatcher(Runnable callback, byte kind) {
        this.callback = callback;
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
        callback.run();
    }
}
