package unnamed;

import android.content.Context;

/** Tells ConfigState.callback of the configuration now held in ConfigState.current. */
public final class ConfigNotifier {

    public static void notifyChanged(Context context) {
        ConfigState.ConfigListener listener = ConfigState.callback;
        ConfigSnapshot snapshot = ConfigState.current;
        if (listener != null && snapshot != null) {
            listener.onConfigChanged(context, snapshot);
        }
    }
}
