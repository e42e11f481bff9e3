package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The alert dialog a DialogBuilder makes. */
public class AppDialog extends AlertDialog {
    public AppDialog(Context context) {
        super(context);
    }
}
