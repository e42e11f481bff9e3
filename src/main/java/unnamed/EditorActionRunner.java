package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/** The keyboard's action key of a field (kind 2): runs the field's submit action. */
public final class EditorActionRunner implements TextView.OnEditorActionListener {
    public final Runnable action;
    public final byte kind;

    public EditorActionRunner(Runnable action, byte kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        action.run();
        return true;
    }
}
