package unnamed;

import android.content.Context;
import android.view.ContextThemeWrapper;

/** The themed context a dialog is built in. */
public class MaterialDialogContext extends ContextThemeWrapper {
    public MaterialDialogContext(Context base, int themeResId) {
        super(base, themeResId);
    }
}
