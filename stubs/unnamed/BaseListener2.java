// Stand-in for the ads SDK's internal ad event listener (the ad service can't be had here): every event is a no-op unless overridden.
package unnamed;

public abstract class BaseListener2 {
    public void onFailed(Event error) {
    }

    public void onDismissed() {
    }

    public void onProgress(int progress) {
    }

    public void onLeftApplication() {
    }

    public void onLoaded() {
    }

    public void onShown() {
    }

    public void onClicked() {
    }

    public void onImpression() {
    }

    public void onStarted() {
    }
}
