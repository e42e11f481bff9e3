// Stand-in for the ads SDK's loaded rewarded ad (the ad service can't be had here): never loaded.
package unnamed;

public final class RewardedAd extends LoadedAd {
}
