// Stand-in for the Google Play Billing purchase check (billing can't be had here): answers unpaid; only a test may set purchased.
package unnamed;

import android.content.Context;

public final class PurchaseChecker {
    public static boolean purchased = false;

    public static boolean isPurchased(Context context) {
        return purchased;
    }
}
