package unnamed;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * Advertises a LAN game on the local network (kind 0, on the main thread): registers the host's service with NSD
 * so joining phones find it. A failed registration ends the link with status 2, like a failed host socket.
 */
public final class RegisterServiceTask implements Runnable, NsdManager.RegistrationListener {
    public final LanConnectionManager manager;
    public final NsdServiceInfo service;
    public final byte kind;

    public RegisterServiceTask(LanConnectionManager manager, NsdServiceInfo service, byte kind) {
        this.manager = manager;
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (manager.stopped) return;
        manager.listener = this;
        try {
            manager.nsdManager.registerService(service, NsdManager.PROTOCOL_DNS_SD, this);
        } catch (RuntimeException e) {
            manager.listener = null;
            manager.notifyStatus(2);
        }
    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
        if (manager.listener == this) manager.listener = null;
        manager.notifyStatus(2);
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo info) {
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo info) {
    }
}
