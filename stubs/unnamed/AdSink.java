// Stand-in for the ads SDK's load-result callback (the ad service can't be had here).
package unnamed;

public interface AdSink {
    void onLoaded(Object ad);

    void onFailed();
}
