// Stand-in for the AdMob banner loader: it shows no ad, so the host frame stays empty and hidden.
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public final class AdBanner {

    private AdBanner() {
    }

    public static void load(Activity activity, FrameLayout host) {
        host.removeAllViews();
        host.setVisibility(View.GONE);
    }
}
