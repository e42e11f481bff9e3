/*
 * DialogBuilder under another name; it adds nothing of its own.
 */
package unnamed;

import android.content.Context;

/** Another name of DialogBuilder. */
public class AlertDialogBuilder extends DialogBuilder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
