/*
 * Relays ad click events to a remote listener over Android binder IPC. Physical clicks and
 * ad-clicked callbacks both end in notifyClick on remoteAdListener, and impressions are ignored.
 * All three callbacks synchronize on this instance, so two of them never run at the same time on
 * one forwarder.
 */
package unnamed;

import android.os.RemoteException;

public final class AdClickForwarder implements Listener, AdEventListener {
    /**
     * Set from outside this class; while it is null, clicks are dropped without any notice.
     */
    public RemoteAdListener remoteAdListener;

    @Override
    public final synchronized void onAdImpression() {
    }

    @Override
    public final synchronized void onPhysicalClick() {
        RemoteAdListener listener = this.remoteAdListener;
        if (listener != null) {
            // A RemoteException is logged as a warning and swallowed, so a failed remote call
            // never reaches the caller.
            try {
                listener.notifyClick();
            } catch (RemoteException e) {
                int logLevel = AdLog.level;
                AdLog.warn("Remote Exception at onPhysicalClick.", e);
            }

        }
    }

    @Override
    public final synchronized void onAdClicked() {
        RemoteAdListener listener = this.remoteAdListener;
        if (listener != null) {
            try {
                listener.notifyClick();
            } catch (RemoteException e) {
                int logLevel = AdLog.level;
                AdLog.warn("Remote Exception at onAdClicked.", e);
            }

        }
    }
}
