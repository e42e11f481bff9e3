// Stand-in for the ads SDK's app-open event listener (the ad service can't be had here): keeps the last failure.
package unnamed;

public class AppOpenListener {
    public AdError lastError;

    public void notifyFailure(AdError error) {
        lastError = error;
    }
}
