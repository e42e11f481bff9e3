/*
 * Adds no behaviour; the constructor forwards the binder, string and byte to BinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class BinderServiceClient extends BinderProxy {
    public BinderServiceClient(IBinder IBinder, String str, byte b) {
        super(IBinder, str, b);
    }
}
