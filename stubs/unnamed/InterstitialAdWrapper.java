// Stand-in for the ads SDK's interstitial ad (the ad service can't be had here): never loaded, so never shown.
package unnamed;

public final class InterstitialAdWrapper extends LoadedAd {
}
