package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** The back key closes the search dialog with its exit animation instead of cancelling it at once. */
public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final SearchDialog search;

    public DialogKeyListener(SearchDialog search) {
        this.search = search;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            search.dismissAnimated();
        }
        return true;
    }
}
