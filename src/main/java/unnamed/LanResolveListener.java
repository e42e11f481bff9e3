package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * Resolve listener of one queued LAN service (LanConnectionManager.resolveNextService). On the main thread it frees the
 * resolver, hands a resolved service to callback and resolves the next queued one; a failure
 * (DeferredActionRunner kind 18) only moves on.
 */
public final class LanResolveListener implements NsdManager.ResolveListener {
    public final LanConnectionManager connectionManager;
    public final ServiceBuilder callback;

    public LanResolveListener(LanConnectionManager connectionManager, ServiceBuilder callback) {
        this.connectionManager = connectionManager;
        this.callback = callback;
    }

    @Override
    public void onResolveFailed(NsdServiceInfo info, int errorCode) {
        connectionManager.mainHandler.post(new DeferredActionRunner(this, callback, (byte) 18));
    }

    @Override
    public void onServiceResolved(NsdServiceInfo info) {
        connectionManager.mainHandler.post(() -> {
            connectionManager.resolving = false;
            if (connectionManager.stopped) return;
            callback.onResolved(info);
            connectionManager.resolveNextService(callback);
        });
    }
}
