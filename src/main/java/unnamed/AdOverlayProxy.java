/*
 * Binder client for the remote ad overlay interface named in the constructor, carrying activity
 * lifecycle, permission and result events across the process boundary. Each method obtains a
 * parcel from the BinderProxy base, writes its arguments in a fixed order and sends it with its
 * own transaction code. The remote side dispatches on that code and reads the fields in the same
 * order, so neither the codes nor the write order can change on one side alone. Only readState and
 * isShowing wait for a reply parcel, and both recycle it after reading.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class AdOverlayProxy extends BinderProxy implements AdOverlayApi {
    public AdOverlayProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlay", (byte) 4);
    }

    @Override
    public final void onPause() {
        transact(obtainParcel(), 7);
    }

    @Override
    public final void onPermissionsResult(int i, String[] permissions, int[] grantResults) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeInt(i);
        obtainParcel.writeStringArray(permissions);
        obtainParcel.writeIntArray(grantResults);
        transact(obtainParcel, 15);
    }

    @Override
    public final void onSaveState(Bundle bundle) {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeParcelable(obtainParcel, bundle);
        transact(obtainParcel, 1);
    }

    @Override
    public final void onResume() {
        transact(obtainParcel(), 8);
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeInt(i);
        obtainParcel.writeInt(i2);
        ParcelUtils.writeParcelable(obtainParcel, intent);
        transact(obtainParcel, 12);
    }

    @Override
    public final void onStop() {
        transact(obtainParcel(), 9);
    }

    @Override
    public final void setCallback(cy2 wrapper) {
        Parcel obtainParcel = obtainParcel();
        // The callback is written as a binder interface reference rather than copied by value.
        ParcelUtils.writeInterface(obtainParcel, wrapper);
        transact(obtainParcel, 13);
    }

    @Override
    public final void readState(Bundle bundle) {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeParcelable(obtainParcel, bundle);
        // The reply starts with an int flag, and a nonzero flag means a bundle follows. That
        // bundle is read into the caller's own bundle, so the argument is both sent and updated in
        // place.
        Parcel transactForResult = transactForResult(obtainParcel, 6);
        if (transactForResult.readInt() != 0) {
            bundle.readFromParcel(transactForResult);
        }
        transactForResult.recycle();
    }

    @Override
    public final void onStart() {
        transact(obtainParcel(), 14);
    }

    @Override
    public final boolean isShowing() {
        Parcel transactForResult = transactForResult(obtainParcel(), 11);
        ClassLoader loader = ParcelUtils.classLoader;
        // The reply's first int is the answer, and any nonzero value counts as true.
        boolean result = transactForResult.readInt() != 0;
        transactForResult.recycle();
        return result;
    }

    @Override
    public final void onCreate() {
        transact(obtainParcel(), 2);
    }

    @Override
    public final void onDestroy() {
        transact(obtainParcel(), 4);
    }

    @Override
    public final void onRestart() {
        transact(obtainParcel(), 5);
    }

    @Override
    public final void onBackPressed() {
        transact(obtainParcel(), 3);
    }

    @Override
    public final void finish() {
        transact(obtainParcel(), 10);
    }
}
