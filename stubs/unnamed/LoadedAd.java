// Stand-in for the ads SDK's loaded full-screen ad (the ad service can't be had here): no ad is ever loaded.
package unnamed;

public abstract class LoadedAd {
}
