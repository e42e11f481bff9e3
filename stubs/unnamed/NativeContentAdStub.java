// Stand-in for the ads SDK's native content ad binder (the ad service can't be had here): holds no ad.
package unnamed;

public final class NativeContentAdStub {
    public final String adId;

    public NativeContentAdStub(String adId, Object adHolder, Object contentAd) {
        this.adId = adId;
    }
}
