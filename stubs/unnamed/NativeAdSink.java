// Stand-in for the ads SDK's native load-result callback (the ad service can't be had here).
package unnamed;

public interface NativeAdSink {
    void onLoaded(Object ad);

    void onFailed();
}
