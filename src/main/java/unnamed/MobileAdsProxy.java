package unnamed;

import android.os.IBinder;
import android.os.Parcel;

/** Binder proxy that sends a wrapped object tagged "GMA_SDK" as transaction 2. */
public final class MobileAdsProxy extends BinderProxy implements Observer2 {
    public final void sendInitRequest(RemoteObject wrapper) {
        Parcel parcel = obtainParcel();
        // Parcels are read back in write order, so the interface has to come before the tag
        // string.
        ParcelUtils.writeInterface(parcel, wrapper);
        parcel.writeString("GMA_SDK");
        transact(parcel, 2);
    }

    public MobileAdsProxy(IBinder binder, String descriptor, byte marker) {
        super(binder, descriptor, marker);
    }
}
