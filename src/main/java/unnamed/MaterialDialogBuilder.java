package unnamed;

import android.content.Context;

/** Another name of DialogBuilder. */
public class MaterialDialogBuilder extends DialogBuilder {
    public MaterialDialogBuilder(Context context) {
        super(context);
    }
}
