package unnamed;

import android.net.nsd.NsdServiceInfo;

/** Joins a LAN game (kind 1): connects to the resolved service of the host, off the UI thread ("LanLink-join"). */
public final class JoinTask implements Runnable {
    public final LanConnectionManager manager;
    public final NsdServiceInfo service;
    public final byte kind;

    public JoinTask(LanConnectionManager manager, NsdServiceInfo service, byte kind) {
        this.manager = manager;
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.connectToService(service);
    }
}
