// Stand-in for the ads SDK's rewarded ad (the ad service can't be had here): none ever loads, so launch reports a failure.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAdLauncher {

    public static void launch(Context context, String adUnitId, AdRequestCallback request, final AdResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new LoggedRequestError(3, "No ad config.", "com.google.android.gms.ads", null, null));
            }
        });
    }

    /** The callbacks of a shown ad; nothing calls them, no ad is ever shown. */
    public final Listeners listeners = new Listeners();

    public static final class Listeners {
        public AdCallback rewardCallback;
    }

    /** Never reached: no ad is ever loaded. */
    public void show(Activity activity, Object rewardListener) {
    }
}
