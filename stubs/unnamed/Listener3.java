// Stand-in for the ads SDK's AdListener (the ad service can't be had here): every event is a no-op unless overridden.
package unnamed;

public abstract class Listener3 {
    public void onLoaded() {
    }

    public void onLoadFailed(NetworkRequestError error) {
    }

    public void onFailed(int code) {
    }

    public void onDismissed() {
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
