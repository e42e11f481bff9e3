/*
 * Takes a string map and, when the topics-personalization ad flag is on, stores its
 * "is_topics_ad_personalization_allowed" entry as a boolean in the current ad settings.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public final class AdPersonalizationListener implements MapParamsListener {
    @Override
    public final void onMapReceived(HashMap hashMap) {
        boolean parseBoolean;
        // Nothing changes when the flag is off, the map is empty, or the entry is missing or
        // empty; any text other than "true" (in any case) is stored as false.
        if (((Boolean) AdConfig.instance.flags.get(AdFlags.topicsPersonalization)).booleanValue() && !hashMap.isEmpty()) {
            String str = (String) hashMap.get("is_topics_ad_personalization_allowed");
            if (!TextUtils.isEmpty(str)) {
                if (Boolean.parseBoolean(str)) {
                    parseBoolean = true;
                } else {
                    parseBoolean = false;
                }
                AdServices.instance.settings.current().setTopicsPersonalizationAllowed(parseBoolean);
            }
        }
    }
}
