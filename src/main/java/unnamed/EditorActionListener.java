package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

/** Keyboard actions of text fields, by kind: 1 is the search dialog's search key (opens the first result). */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final Object target;
    public final byte kind;

    public EditorActionListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (kind) {
            case 1: {
                SearchDialog search = (SearchDialog) target;
                if (search.matches.isEmpty()) {
                    return true;
                }
                search.adapter.open(0);
                return true;
            }
            default:
                return false;
        }
    }
}
