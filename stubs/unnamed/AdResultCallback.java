// Stand-in for the ads SDK's ad load callback (the ad service can't be had here): no ad ever loads, so only failures arrive.
package unnamed;

public abstract class AdResultCallback {

    /** A loaded ad; never called by the stand-ins. */
    public void handleResult(Object ad) {
    }

    public void handleError(LoggedRequestError error) {
    }

    public void onFailed(LoggedRequestError error) {
        handleError(error);
    }
}
