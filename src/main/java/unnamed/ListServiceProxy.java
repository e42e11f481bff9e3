/*
 * Binder proxy that writes each received list as a typed list into a data parcel and sends it as
 * transaction code 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

public final class ListServiceProxy extends BaseBinderProxy implements ListCallback {
    public ListServiceProxy(IBinder binder, String descriptor, byte b) {
        super(binder, descriptor, b);
    }

    @Override // unnamed.ListCallback
    public final void onListReceived(List list) {
        Parcel parcel = obtainData();
        parcel.writeTypedList(list);
        transact(parcel, 1);
    }
}
