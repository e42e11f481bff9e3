package unnamed;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * A screen's back-press handler, told apart by type. A screen without its own case is closed.
 */
public final class BackController extends OnBackPressedCallback {

    public final byte type;
    public final Object owner;

    public BackController(byte type, Object owner, boolean unused) {
        super(true);
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void handleOnBackPressed() {
        switch (type) {
            default:
                if (owner instanceof Activity) {
                    ((Activity) owner).finish();
                }
                break;
        }
    }
}
