/*
 * Client-side Binder proxy for a remote mediation interscroller ad, named by its interface
 * descriptor. Each method sends a request from obtainData with a transaction code, 1 for the view
 * and 2 for the loaded flag, and reads the reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class MediationInterscrollerAdProxy extends BinderProxy implements IInterface {
    public MediationInterscrollerAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.mediation.client.IMediationInterscrollerAd", (byte) 4);
    }

    public final MediaContent getView() {
        Parcel _TwoWayTransaction = transact(obtainData(), 1);
        MediaContent _TwoWayTransactionReturn = Interpolator2.fromParcel(_TwoWayTransaction);
        return _TwoWayTransactionReturn;
    }

    public final boolean isLoaded() {
        Parcel _TwoWayTransaction = transact(obtainData(), 2);
        // The flag comes back as an int, where any non-zero value means loaded; the reply parcel
        // is recycled after reading.
        boolean _TwoWayTransactionReturn = _TwoWayTransaction.readInt() != 0;
        _TwoWayTransaction.recycle();
        return _TwoWayTransactionReturn;
    }
}
