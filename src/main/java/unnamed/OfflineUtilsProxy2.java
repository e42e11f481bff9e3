/*
 * Client side of a Binder call that fetches an OfflineUtils object. getOfflineUtils writes the two
 * parcelables and a fixed int, transacts with code 1 and turns the binder in the reply into an
 * OfflineUtils.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class OfflineUtilsProxy2 extends BaseBinderProxy implements OfflineUtilsApi{
    public final OfflineUtils getOfflineUtils(ClientContext context, ClientInfo info){
        OfflineUtils localOfflineUtils;
        Parcel obtainedBinder = obtainData();
        ParcelHelper.writeParcelable(obtainedBinder, context);
        ParcelHelper.writeParcelable(obtainedBinder, info);
        obtainedBinder.writeInt(262180000);
        Parcel localParcel = transact(obtainedBinder, 1);
        IBinder localIBinder = localParcel.readStrongBinder();
        // A null binder yields null. Otherwise, an object in the same process that implements
        // OfflineUtils is returned directly, and a remote binder is wrapped in OfflineUtilsProxy.
        if (localIBinder == null) {
                localOfflineUtils = null;
        } else {
            IInterface localIInterface = localIBinder.queryLocalInterface("com.google.android.gms.ads.internal.offline.IOfflineUtils");
            if ((localIInterface instanceof OfflineUtils)) {
                localOfflineUtils = (OfflineUtils)localIInterface;
            } else {
                localOfflineUtils = new OfflineUtilsProxy(localIBinder);
            }
        }
        // The reply is recycled only after its binder has been read.
        localParcel.recycle();
        return localOfflineUtils;
    }
    public OfflineUtilsProxy2(IBinder binder, String descriptor, byte b) {
        super(binder, descriptor, b);
    }
}
