package unnamed;

import android.app.Activity;

/**
 * Kind 11: the answer of TaskRunnable8 kind 27 (premium check before the hide-apps PIN editor), on the main thread.
 * A premium user gets the PIN editor (DataSource) at once; otherwise the feature (PinType) asks for access first
 * and opens the editor when it is granted.
 */
public final class FlagRunnable implements Runnable {
    public final Activity activity;
    public final boolean flag;
    public final DataSource editor;
    public final PinType feature;
    public final byte kind;

    public FlagRunnable(Activity activity, boolean flag, DataSource editor, PinType feature, byte kind) {
        this.activity = activity;
        this.flag = flag;
        this.editor = editor;
        this.feature = feature;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        if (this.flag) {
            this.editor.show();
        } else {
            this.feature.requestAccess(this.activity, this.editor::show);
        }
    }
}
