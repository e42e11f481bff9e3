package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner dialog with a title, a message and an optional second line under it. */
@SuppressWarnings("deprecation")
public class LoadingDialog extends ProgressDialog {

    private CharSequence message;
    private CharSequence subMessage;

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setProgressStyle(STYLE_SPINNER);
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        super.setMessage(compose());
    }

    public void setSubMessage(CharSequence subMessage) {
        this.subMessage = subMessage;
        super.setMessage(compose());
    }

    private CharSequence compose() {
        if (subMessage == null || subMessage.length() == 0) {
            return message;
        }
        return message == null ? subMessage : message + "\n" + subMessage;
    }

    /** Builds the dialog's views without showing it. */
    public void build() {
        create();
    }
}
