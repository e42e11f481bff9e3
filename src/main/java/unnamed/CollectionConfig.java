/*
 * Holds data-collection settings: the application context, two optional Long values, and the
 * enabled flag, timestamp, source tag and default-enabled flag copied from a CollectionSettings
 * when one is given. Without settings, enabled stays true and the other copied fields keep their
 * Java defaults.
 */
package unnamed;

import android.content.Context;
import android.os.BaseBundle;

public final class CollectionConfig {
    public final Context appContext;
    public final Long timeoutMillis;
    public final Long fallbackValue;

    public CollectionSettings settings;
    public String sourceTag;
    public long timestamp;
    public boolean enabled;
    public Boolean defaultEnabled;

    public CollectionConfig(Context context, CollectionSettings initSettings, Long timeoutMillis, Long fallbackValue) {
        this.enabled = true;
        Checks.checkNotNull(context);
        // The application context is stored instead of the caller's context, and both must be
        // non-null or the checks fail before any field is set.
        Context applicationContext = context.getApplicationContext();
        Checks.checkNotNull(applicationContext);
        this.appContext = applicationContext;
        this.timeoutMillis = timeoutMillis;
        this.fallbackValue = fallbackValue;
        if (initSettings != null) {
            this.settings = initSettings;
            this.enabled = initSettings.enabled;
            this.timestamp = initSettings.timestamp;
            this.sourceTag = initSettings.sourceTag;
            BaseBundle bundle = initSettings.extras;
            if (bundle != null) {
                // defaultEnabled stays null unless the extras bundle exists, and a bundle without
                // this key yields true.
                defaultEnabled = bundle.getBoolean("dataCollectionDefaultEnabled", true);
            }
        }
    }
}
