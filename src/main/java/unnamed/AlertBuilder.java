package unnamed;

import android.content.Context;

/** Another name of DialogBuilder. */
public class AlertBuilder extends AlertDialogBuilder {
    public AlertBuilder(Context context) {
        super(context);
    }
}
