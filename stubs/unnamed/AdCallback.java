// Stand-in for the ads SDK's rewarded-ad callback (the ad service can't be had here): no ad is ever shown, so no reward ever arrives.
package unnamed;

public final class AdCallback {
    public final RewardListener listener;
    public final Runnable onReward;

    public AdCallback(RewardListener listener, Runnable onReward) {
        this.listener = listener;
        this.onReward = onReward;
    }
}
