/*
 * A pending request that reports its outcome to the connection callbacks of its TextSetter.
 * Success reports ConnectionStatus.SUCCESS and returns true; failure passes the given status
 * through unchanged.
 */
package unnamed;

import android.os.Bundle;

public final class SessionErrorCallback extends PendingRequest {
    public final TextSetter setter;

    public SessionErrorCallback(TextSetter client, int i, Bundle bundle) {
        super(client, i, bundle);
        this.setter = client;
    }

    @Override
    public final boolean onSucceeded() {
        this.setter.connectionCallbacks.onConnectionResult(ConnectionStatus.SUCCESS);
        return true;
    }

    @Override
    public final void onFailed(ConnectionStatus status) {
        this.setter.connectionCallbacks.onConnectionResult(status);
        System.currentTimeMillis();
    }
}
