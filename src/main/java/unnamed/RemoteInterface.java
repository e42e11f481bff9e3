/*
 * Binder proxy that also implements IInterface and passes its binder, string and byte straight to
 * BinderProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteInterface extends BinderProxy implements IInterface {
    public RemoteInterface(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
