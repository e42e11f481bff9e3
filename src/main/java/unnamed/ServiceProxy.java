/*
 * Forwards callbacks over a binder: onComplete sends transaction code 1 with a fresh parcel, and
 * onResult sends code 2 carrying its int.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class ServiceProxy extends BinderProxy implements ServiceCallback2 {
    @Override
    public final void onComplete() {
        transact(obtainParcel(), 1);
    }

    @Override
    public final void onResult(int i) {
        Parcel parcelObtainParcel = obtainParcel();
        parcelObtainParcel.writeInt(i);
        transact(parcelObtainParcel, 2);
    }

    public ServiceProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
