// Stand-in for the ads SDK's rewarded event listener (the ad service can't be had here): keeps the last failure and whether an ad loaded.
package unnamed;

public class RewardedListener {
    public AdError lastError;
    public boolean loaded;

    public void notifyFailure(AdError error) {
        lastError = error;
    }

    public void notifyLoaded() {
        loaded = true;
    }
}
