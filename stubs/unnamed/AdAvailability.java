// Stand-in for the ads SDK's check whether a rewarded video can be shown (the ad service can't be had here): never.
package unnamed;

import android.content.Context;

public final class AdAvailability {
    private AdAvailability() {
    }

    public static boolean canShow(Context context) {
        return false;
    }
}
