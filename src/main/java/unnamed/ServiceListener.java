package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * NSD discovery listener of a LAN join (LanLinkTaskRunnable): found services of the game type are queued on the main
 * thread and resolved one at a time (LanConnectionManager.resolveNextService); results go to callback.
 */
public final class ServiceListener implements NsdManager.DiscoveryListener {
    public static final String SERVICE_TYPE = "_launchergame._tcp";
    public final LanConnectionManager connection;
    public final ServiceBuilder callback;

    public ServiceListener(LanConnectionManager connection, ServiceBuilder callback) {
        this.connection = connection;
        this.callback = callback;
    }

    @Override
    public void onServiceFound(NsdServiceInfo info) {
        String type = info.getServiceType();
        if (type == null || !type.startsWith(SERVICE_TYPE)) return;
        connection.mainHandler.post(() -> {
            if (connection.stopped || connection.resolvedHandler != this) return;
            connection.pendingServices.add(info);
            connection.resolveNextService(callback);
        });
    }

    @Override
    public void onServiceLost(NsdServiceInfo info) {
        connection.mainHandler.post(() -> {
            connection.pendingServices.remove(info);
            callback.onLost(info);
        });
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        connection.mainHandler.post(() -> {
            if (connection.resolvedHandler == this) {
                connection.resolvedHandler = null;
                connection.notifyStatus(4);
            }
        });
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
    }
}
