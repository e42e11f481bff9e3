/*
 * Wraps a remote rewarded-ad object obtained once, at construction, and forwards calls to it. load
 * passes the request along with a RewardedAdListener bound to this session. show first registers a
 * ShowCallbackListener and then asks the remote side to show. Any RemoteException is logged under
 * code #007 and not rethrown, so callers never see remote failures. release does nothing.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

public final class RemoteAdSession implements AdSession {

    public final AdSessionCallback adConfig;

    public final long timestampMillis;

    public final RemoteRewardedAd proxy;

    public RemoteAdSession(long timestamp, Context context, AdSessionCallback config, AdComponent adUnitDef, String adUnitId) {
        this.timestampMillis = timestamp;
        this.adConfig = config;
        AdComponent rootComponent = adUnitDef.root;
        // The proxy is resolved here and never replaced; the cast assumes the helper's provider is
        // a LazyProvider whose get yields a RemoteRewardedAd.
        this.proxy = (RemoteRewardedAd) ((LazyProvider) new MultiTypeHelper(rootComponent, context, adUnitId).provider).get();
    }

    @Override
    public final void load(AdRequestParcel request) {
        try {
            this.proxy.loadAd(request, new RewardedAdListener(this));
        } catch (RemoteException e) {
            int i = AdLogger.level;
            AdLogger.logError("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final void release() {
    }

    @Override
    public final void show() {
        try {
            // The listener is set before show so that events raised while showing can reach this
            // session.
            this.proxy.setEventListener(new ShowCallbackListener(this));
            this.proxy.show(new WrappedObject(null));
        } catch (RemoteException e) {
            int i = AdLogger.level;
            AdLogger.logError("#007 Could not call remote method.", e);
        }
    }
}
