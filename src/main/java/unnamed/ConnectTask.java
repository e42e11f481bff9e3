/*
 * Runnable whose kind picks the job: kind 0 lazily creates and starts a ServiceClient for the
 * holder, and any other kind runs ClientInitializer on the holder's context.
 */
package unnamed;

import java.io.IOException;

public final class ConnectTask implements Runnable {
    public final byte kind;
    public final ClientHolder owner;

    public ConnectTask(ClientHolder holder, byte b) {
        this.kind = b;
        this.owner = holder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ClientHolder holder = this.owner;
                try {
                    if (holder.client == null && holder.enabled) {
                        ServiceClient serviceConnection = new ServiceClient(holder.context, 30000L, false);
                        serviceConnection.start(true);
                        // Assigned only after start returns, so a failed start leaves client null
                        // and the check above lets a later run try again.
                        holder.client = serviceConnection;
                        return;
                    }
                    return;
                } catch (ServiceUnavailableException | IOException e) {
                    holder.client = null;
                    return;
                }
            default:
                ClientInitializer.initialize(this.owner.context);
                return;
        }
    }
}
