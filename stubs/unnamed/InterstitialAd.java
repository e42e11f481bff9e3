// Stand-in for the ads SDK's loaded interstitial ad (the ad service can't be had here): never loaded.
package unnamed;

public final class InterstitialAd extends LoadedAd {
}
