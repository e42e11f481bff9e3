// Stand-in for the ads SDK's user-earned-reward listener (the ad service can't be had here): no reward ever arrives.
package unnamed;

public final class RewardListener {
}
