/*
 * Stands in for an ad loader when the required services are missing or out of date. Every load
 * request logs an error and posts a listener callback to the main handler instead of loading. It
 * always reports that it is not loading and has no adapter name or response id.
 */
package unnamed;

public final class LiteVersionAdListener extends AdLoaderStub {
    public final AdManagerDelegate delegate;

    public LiteVersionAdListener(AdManagerDelegate adManagerDelegate) {
        super();
        this.delegate = adManagerDelegate;
    }

    @Override
    public final void loadAds(AdRequestParcel request, int count) {
        AdLogger.error("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        // The callback is posted, so it runs later on the handler's thread rather than inside this
        // call; the request and count are not used.
        HashUtil.mainHandler.post(new ListenerRunnable(this, (byte) 24));
    }

    @Override
    public final String getMediationAdapterName() {
        return null;
    }

    @Override
    public final String getAdapterResponseId() {
        return null;
    }

    @Override
    public final void loadAd(AdRequestParcel request) {
        // A single load is treated as a batch of one.
        loadAds(request, 1);
    }

    @Override
    public final boolean isLoading() {
        return false;
    }
}
