/*
 * Parcelable carrying a flag and two binders. The constructor turns the listener binder into an
 * interface object, and writeToParcel writes the flag and both binders as numbered fields 1 to 3
 * between beginObjectHeader and finishObjectHeader.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableAppEventListener extends ParcelableBase {
    public static final Parcelable.Creator<unnamed.ParcelableAppEventListener> CREATOR
            = new ParcelCreator2((byte) 25);
    public final boolean enabled;
    public final ra9 appEventListener;
    public final IBinder extraBinder;

    public ParcelableAppEventListener(boolean enabled, IBinder appEventListenerBinder, IBinder extraBinder) {
        this.enabled = enabled;
        ra9 appEventListener = null;
        // A null binder leaves the listener null. queryLocalInterface returns the object itself
        // when the binder lives in this process; otherwise calls go through an
        // AppEventListenerProxy that wraps the binder.
        if (appEventListenerBinder != null) {
            int VERSION = AppEventListenerStub.marker;
            IInterface iInterface = appEventListenerBinder
                    .queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
            if (iInterface instanceof ra9) {
                appEventListener = (ra9) iInterface;
            } else {
                appEventListener = new AppEventListenerProxy(appEventListenerBinder);
            }
        }
        this.appEventListener = appEventListener;
        this.extraBinder = extraBinder;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is handed to finishObjectHeader once all three fields are
        // written.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        // The boolean goes out as int 1 or 0 right after its field-1 header.
        parcel.writeInt(enabled ? 1 : 0);
        // A null listener is written as a null binder.
        IBinder binder = appEventListener == null ? null : appEventListener.asBinder();
        ParcelWriter.writeBinder(parcel, 2, binder);
        IBinder binder2 = extraBinder;
        ParcelWriter.writeBinder(parcel, 3, binder2);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
