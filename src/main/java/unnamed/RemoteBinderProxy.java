/*
 * A binder proxy that passes its binder, interface token and kind byte to BinderProxyBase and adds
 * nothing else.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy extends BinderProxyBase {
    public RemoteBinderProxy(IBinder binder, String interfaceToken, byte kind) {
        super(binder, interfaceToken, kind);
    }
}
