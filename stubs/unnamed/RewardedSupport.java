// Stand-in for the ads SDK's rewarded-ad support (the ad service can't be had here): rewarded ads are never supported on this device.
package unnamed;

import android.app.Activity;

public final class RewardedSupport {
    public static boolean isSupported(Activity activity) {
        return false;
    }

    /** The reward callback of a shown ad: the listener and the action to run when the reward is earned. */
    public static AdCallback createCallback(RewardListener listener, Runnable onReward) {
        return new AdCallback(listener, onReward);
    }
}
