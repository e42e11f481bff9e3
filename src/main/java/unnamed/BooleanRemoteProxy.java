/*
 * Binder client that asks a remote service for one boolean value.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BooleanRemoteProxy extends BinderProxy implements RemoteBooleanSource {
    public BooleanRemoteProxy(IBinder binder, String descriptor, byte variant) {
        super(binder, descriptor, variant);
    }

    @Override
    public final boolean readBoolean() throws RemoteException {
        // Transaction code 7 carries the request built by obtainRequest; the reply int counts as
        // true when nonzero.
        Parcel reply = transactAndRead(obtainRequest(), 7);
        int version = ParcelUtil.version;
        boolean value = reply.readInt() != 0;
        // The reply is recycled only after its value is read, and must not be used after this.
        reply.recycle();
        return value;
    }
}
