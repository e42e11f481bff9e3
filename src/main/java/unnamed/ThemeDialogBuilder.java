/*
 * Adds nothing to DialogBuilder and only passes the context on.
 */
package unnamed;

import android.content.Context;

/** Another name of DialogBuilder. */
public class ThemeDialogBuilder extends DialogBuilder {
    public ThemeDialogBuilder(Context context) {
        super(context);
    }
}
