/*
 * Binder proxy subclass forwarding binder, service name and byte to the base.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderHandle extends BinderProxy {
    public RemoteBinderHandle(IBinder iBinder, String remoteServiceName, byte b) {
        super(iBinder, remoteServiceName, b);
    }
}
