// Stand-in for the consent SDK's consent information (the consent service can't be had here): consent is never required, so an update succeeds at once with no form to show.
package unnamed;

import android.app.Activity;
import android.content.Context;

public class ConsentInfo {
    private static ConsentInfo instance;

    public final Object lock = new Object();
    public boolean initialized;
    /** Where the consent SDK keeps its state; the stand-in stores none, so every status reads as unknown. */
    public final Store store = new Store();

    public static final class Store {
        public android.content.SharedPreferences prefs;
    }

    public static synchronized ConsentInfo getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInfo();
            instance.store.prefs = context.getApplicationContext().getSharedPreferences("consent_stand_in", 0);
        }
        return instance;
    }

    public void requestUpdate(Activity activity, ConsentParams params, ConsentUpdateListener onUpdated, Object onFailed) {
        synchronized (lock) {
            initialized = true;
        }
        onUpdated.refreshPrivacyOptions();
    }
}
