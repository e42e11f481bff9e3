/*
 * Client-side binder proxy for the IOfflineUtils interface. Each method writes its arguments into
 * a parcel from obtainParcel, in a fixed order, and sends it with transact under a fixed code: 1
 * launchIntent, 3 clear, 4 registerCallback, 5 addUrls, 6 registerWithRequest.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

public final class OfflineUtilsProxy extends es7 implements OfflineUtils {
    public OfflineUtilsProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.offline.IOfflineUtils", (byte) 4);
    }

    @Override
    public final void addUrls(String[] urls, int[] values, cy2 wrapper) {
        Parcel parcel = obtainParcel();
        // The two arrays are written one after the other, and the receiving side must read them
        // back in this same order: urls, then values, then the wrapper.
        parcel.writeStringArray(urls);
        parcel.writeIntArray(values);
        ParcelUtils.writeInterface(parcel, wrapper);
        transact(parcel, 5);
    }

    @Override
    public final void clear() {
        transact(obtainParcel(), 3);
    }

    @Override
    public final void registerCallback(cy2 wrapper) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeInterface(parcel, wrapper);
        transact(parcel, 4);
    }

    @Override
    public final void launchIntent(Intent intent) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, intent);
        transact(parcel, 1);
    }

    @Override
    public final void registerWithRequest(cy2 wrapper, RegistrationRequest request) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeInterface(parcel, wrapper);
        ParcelUtils.writeParcelable(parcel, request);
        transact(parcel, 6);
    }
}
