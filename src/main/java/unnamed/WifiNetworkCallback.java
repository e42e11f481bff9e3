/*
 * Reacts when a network becomes available or is lost by posting a WifiButtonRefresh of action 1,
 * which refreshes the button at once, onto the Wi-Fi button, so the refresh runs on the button's
 * UI thread.
 */
package unnamed;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;

import com.calroro.os14launcher.panel.PanelGlyphButton;

/** Refreshes the control centre's Wi-Fi button when a Wi-Fi network comes or goes. */
public final class WifiNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final Activity owner;
    public final PanelGlyphButton wifiButton;

    public WifiNetworkCallback(Activity owner, PanelGlyphButton wifiButton) {
        this.owner = owner;
        this.wifiButton = wifiButton;
    }

    @Override
    public void onAvailable(Network network) {
        refresh();
    }

    @Override
    public void onLost(Network network) {
        refresh();
    }

    private void refresh() {
        // With no button there is nothing to post to, so both events are ignored.
        if (wifiButton != null) {
            wifiButton.post(new WifiButtonRefresh(this, (byte) 1));
        }
    }
}
