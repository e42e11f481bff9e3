/*
 * Registers or unregisters a Wi-Fi network callback kept in a shared holder, as chosen by the
 * action byte. The holder's registered flag stops a second registration or an unregister of a
 * callback that isn't registered. Failures from ConnectivityManager are caught and logged, never
 * rethrown.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;

public final class NetworkCallbackTask implements Runnable {
    public final byte action;
    public final NetworkCallbackHolder holder;

    public NetworkCallbackTask(NetworkCallbackHolder holder, byte action) {
        this.action = action;
        this.holder = holder;
    }

    // Action 0 unregisters the Wi-Fi callback, any other action registers it.
    @Override
    public final void run() {
        NetworkCallbackHolder holder = this.holder;
        switch (this.action) {
            case 0:
                // The flag is cleared before the call, so even if unregistering fails the holder
                // counts as unregistered and the error is only logged.
                if (holder.registered) {
                    holder.registered = false;
                    try {
                        ((ConnectivityManager) holder.connectivityManager).unregisterNetworkCallback((WifiNetworkCallback) holder.networkCallback);
                        return;
                    } catch (Exception e) {
                        ErrorReporter.logHandled("WifiStatusListener", e);
                        return;
                    }
                }
                return;
            default:
                if (!holder.registered) {
                    // Transport type 1 is NetworkCapabilities.TRANSPORT_WIFI, so only Wi-Fi
                    // networks reach the callback.
                    NetworkRequest request = new NetworkRequest.Builder().addTransportType(1).build();
                    try {
                        ((ConnectivityManager) holder.connectivityManager).registerNetworkCallback(request, (WifiNetworkCallback) holder.networkCallback);
                        // The flag is set only after registration succeeds, so a failed attempt
                        // can be retried by a later run.
                        holder.registered = true;
                        return;
                    } catch (Exception e2) {
                        ErrorReporter.logHandled("WifiStatusListener", e2);
                        return;
                    }
                }
                return;
        }
    }
}
