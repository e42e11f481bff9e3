package unnamed;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Banner listener of the settings screens (kind 1: home screen settings, kind 2: launcher
 * settings). The ad container starts hidden; it is shown once a banner has loaded and hidden
 * again when loading fails.
 */
public final class BannerAdListener extends Listener3 {
    public final byte kind;
    public final Object host;
    public final LinearLayout container;

    public BannerAdListener(Object host, LinearLayout container, byte kind) {
        this.kind = kind;
        this.host = host;
        this.container = container;
    }

    @Override
    public final void onLoaded() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onLoadFailed(NetworkRequestError error) {
        container.setVisibility(View.GONE);
    }
}
