/*
 * Wraps a remote interstitial ad handle: the constructor obtains the handle once through an
 * AdLoaderTask built from the shared AdClientRegistry provider, load stamps the request parameters
 * with the creation time and forwards them with a callback adapter, and show hands the given
 * activity to the handle. Both load and show do nothing when no handle was obtained, and a
 * RemoteException from the handle is logged rather than thrown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class InterstitialAdWrapper extends FullScreenAd {
    public final RemoteInterstitialAd adHandle;
    public final long creationTime;
    public final Context context;

    public InterstitialAdWrapper(Context context, String str) {
        AdapterRegistry adapterRegistry = new AdapterRegistry();
        // Captured once here and copied into the timestamp of each request, so every load from
        // this instance carries the same value.
        this.creationTime = System.currentTimeMillis();
        new AtomicLong();
        this.context = context;
        new AtomicReference(str);
        ServiceContainer container = AdClientRegistry.INSTANCE.provider;
        AdapterCreator adapterCreator = new AdapterCreator();
        // getClass throws if the registry's provider is null, so construction fails before the
        // loader task is built.
        container.getClass();
        this.adHandle = (RemoteInterstitialAd) new AdLoaderTask(container, context, adapterCreator, str, adapterRegistry).obtain(context, false);
    }

    public final void load(AdRequestParams targeting, LoadCallback callback) {
        try {
            RemoteInterstitialAd ad = this.adHandle;
            if (ad != null) {
                // This writes into the caller's targeting object.
                targeting.timestamp = this.creationTime;
                ad.loadAd(OmidWebBridge.newAdRequest(this.context, targeting), new LoadCallbackAdapter(callback, this));
            }
        } catch (RemoteException e) {
            AdLog.logException("#007 Could not call remote method.", e);
            // load reports a remote failure to the callback with error code 0 and the text
            // "Internal Error.", while show only logs it.
            callback.onFailed(new LoggedRequestError(0, "Internal Error.", "", null, null));
        }
    }

    @Override
    public final void show(Activity activity) {
        // A null activity only triggers a warning; show still goes on and wraps the null in an
        // ActivityWrapper.
        if (activity == null) {
            AdLog.logWarning("The activity for show is null, will proceed with show using the context provided when loading the ad.");
        }
        try {
            RemoteInterstitialAd ad = this.adHandle;
            if (ad != null) {
                ad.showOn(new ActivityWrapper(activity));
            }
        } catch (RemoteException e) {
            AdLog.logException("#007 Could not call remote method.", e);
        }
    }
}
