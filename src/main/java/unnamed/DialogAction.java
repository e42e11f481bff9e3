package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Steps of the search dialog: kind 0 shows the keyboard for the search field, kind 1 closes the dialog after its exit animation. */
public final class DialogAction implements Runnable {
    public final SearchDialog search;
    public final byte kind;

    public DialogAction(SearchDialog search, byte kind) {
        this.search = search;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            InputMethodManager imm = (InputMethodManager) search.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(search.searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            DownloadDir.dismissDialog(search.dialog);
        }
    }
}
