// Stand-in for the ads SDK's banner AdView (the ad service can't be had here): shows no ad; a load reports "no fill" to the listener.
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

public class AdLifecycle extends FrameLayout {
    private Listener3 adListener;
    private String adUnitId;

    public AdLifecycle(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(Object adSize) {
    }

    public Listener3 getAdListener() {
        return adListener;
    }

    public void setAdListener(Listener3 listener) {
        this.adListener = listener;
    }

    public void loadAd(AdRequestCallback request) {
        if (adListener != null) {
            adListener.onLoadFailed(new LoggedRequestError(3, "No fill", "stand-in", null, null));
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
