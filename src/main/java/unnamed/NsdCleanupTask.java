/*
 * Runs one step on a LanConnectionManager chosen by its byte code. Code 0 reports status 1, code 1
 * tears down registration, discovery and the multicast lock, code 2 only unregisters the service,
 * and code 3 only releases the lock. Any other code prints "P" to the writer while the manager is
 * not stopped. Each teardown step nulls the manager's field before using the old value, so running
 * the same step again finds null and does nothing.
 */
package unnamed;

import android.net.nsd.NsdManager;
import android.net.wifi.WifiManager;

import java.io.PrintWriter;

public final class NsdCleanupTask implements Runnable {
    public final LanConnectionManager discovery;
    public final byte action;

    public NsdCleanupTask(LanConnectionManager lanConnectionManager, byte b) {
        action = b;
        discovery = lanConnectionManager;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                discovery.notifyStatus(1);
                return;
            case 1:
                NsdManager nsdManager = discovery.nsdManager;
                NsdManager.RegistrationListener registration = discovery.listener;
                discovery.listener = null;
                // A RuntimeException from NsdManager, such as the one thrown for a listener that
                // is not registered, is ignored so the rest of the cleanup still runs.
                if (registration != null) {
                    try {
                        nsdManager.unregisterService(registration);
                    } catch (RuntimeException ignored) {
                    }
                }
                NsdManager.DiscoveryListener discoveryCallback = discovery.resolvedHandler;
                discovery.resolvedHandler = null;
                // Pending services are cleared even when no discovery listener was active.
                discovery.pendingServices.clear();
                if (discoveryCallback != null) {
                    try {
                        nsdManager.stopServiceDiscovery(discoveryCallback);
                    } catch (RuntimeException ignored) {
                    }
                }
                WifiManager.MulticastLock multicastLock = discovery.multicastLock;
                discovery.multicastLock = null;
                // isHeld is checked first because releasing a lock that is not held can throw.
                if (multicastLock != null && multicastLock.isHeld()) {
                    multicastLock.release();
                    return;
                }
                return;
            case 2:
                NsdManager.RegistrationListener pendingRegistration = discovery.listener;
                discovery.listener = null;
                if (pendingRegistration != null) {
                    try {
                        discovery.nsdManager.unregisterService(pendingRegistration);
                        return;
                    } catch (RuntimeException ignored) {
                        return;
                    }
                }
                return;
            case 3:
                WifiManager.MulticastLock heldLock = discovery.multicastLock;
                discovery.multicastLock = null;
                if (heldLock != null && heldLock.isHeld()) {
                    heldLock.release();
                    return;
                }
                return;
            default:
                PrintWriter printWriter = discovery.writer;
                // Nothing is written once the manager is stopped or when it has no writer.
                if (printWriter != null && !discovery.stopped) {
                    printWriter.println("P");
                    return;
                }
                return;
        }
    }
}
