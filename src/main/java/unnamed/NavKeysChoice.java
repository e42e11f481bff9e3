package unnamed;

import android.app.Activity;

/**
 * The nav-keys option picked in the settings list (index 0..2), carried with its confirmation text
 * to the Yes button of the confirmation dialog (ClickDispatcher2 kinds 4 and 3).
 */
public final class NavKeysChoice {
    public final Activity activity;
    public final int index;
    public Object message;

    public NavKeysChoice(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }
}
