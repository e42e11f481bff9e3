/*
 * Client-side Binder proxy that packs each RemoteService2 call into a Parcel from obtainData,
 * sends it under a fixed transaction code and unpacks the answer. Methods that return a value go
 * through transactWithReply, read an int or a Bundle from the reply and recycle that reply
 * themselves. registerCallback instead calls remote.transact one-way with no reply parcel. The
 * order of writes in each method is the wire layout, so the remote side must read the fields in
 * exactly this sequence and any reordering changes what it receives.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy2 extends BinderProxy implements RemoteService2 {
    public RemoteServiceProxy2(IBinder instance, String desc, byte stubType) {
        super(instance, desc, stubType);
    }

    @Override public int sendEvent(int mode, String packageName, String attributionTag, Bundle event) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(mode);
        data.writeString(packageName);
        data.writeString(attributionTag);
        // A 1 before a Bundle follows the Binder convention of marking the parcelable as present
        // before its contents; a null event fails at writeToParcel rather than sending an absent
        // marker.
        data.writeInt(1);
        event.writeToParcel(data, 0);
        Parcel reply = transactWithReply(data, 10);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override public int getPackageUid(String packageName, int callingUid, String attributionTag) throws RemoteException {
        Parcel data = obtainData();
        // The uid is written before the package name, unlike the parameter order; the receiver
        // reads by position, so swapping these lines changes which value it sees as which.
        data.writeInt(callingUid);
        data.writeString(packageName);
        data.writeString(attributionTag);
        Parcel reply = transactWithReply(data, 1);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override public Bundle fetchBundle(String packageName, Bundle req, String attributionTag) throws RemoteException {
        Parcel data = obtainData();
        // The constant 9 sits in the leading int slot that sendEvent and requestDetails fill with
        // the caller's mode.
        data.writeInt(9);
        data.writeString(packageName);
        data.writeString(attributionTag);
        data.writeInt(1);
        req.writeToParcel(data, 0);
        Parcel reply = transactWithReply(data, 902);
        // The reply holds a single parcelable, decoded through ParcelCodec and cast to Bundle
        // before the reply is recycled.
        Bundle bundle = (Bundle) ParcelCodec.readParcelable(reply);
        reply.recycle();
        return bundle;
    }

    @Override public Bundle lookupInfo(String packageName, String attributionTag, String appPackage) throws RemoteException {
        Parcel data = obtainData();
        // Same leading constant and three strings as queryInfo, but queryInfo appends an extra
        // null string and uses another transaction code.
        data.writeInt(3);
        data.writeString(packageName);
        data.writeString(attributionTag);
        data.writeString(appPackage);
        Parcel reply = transactWithReply(data, 4);
        Bundle bundle = (Bundle) ParcelCodec.readParcelable(reply);
        reply.recycle();
        return bundle;
    }

    @Override public Bundle requestDetails(int mode, String pkg, String attributionTag, String packageName, Bundle req) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(mode);
        data.writeString(pkg);
        data.writeString(attributionTag);
        data.writeString(packageName);
        // This null string slot still has to be written so that the presence flag and Bundle after
        // it land where the receiver expects them.
        data.writeString(null);
        data.writeInt(1);
        req.writeToParcel(data, 0);
        Parcel reply = transactWithReply(data, 8);
        Bundle bundle = (Bundle) ParcelCodec.readParcelable(reply);
        reply.recycle();
        return bundle;
    }

    @Override public Bundle queryInfo(String packageName, String attributionTag, String appPackage) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(3);
        data.writeString(packageName);
        data.writeString(attributionTag);
        data.writeString(appPackage);
        // The trailing null string is the only layout difference from lookupInfo besides the
        // transaction code.
        data.writeString(null);
        Parcel reply = transactWithReply(data, 3);
        Bundle bundle = (Bundle) ParcelCodec.readParcelable(reply);
        reply.recycle();
        return bundle;
    }

    @Override public Bundle submitRequest(int mode, String packageName, String attributionTag, String fpr, Bundle sidContext) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(mode);
        data.writeString(packageName);
        data.writeString(attributionTag);
        data.writeString(fpr);
        data.writeInt(1);
        sidContext.writeToParcel(data, 0);
        Parcel reply = transactWithReply(data, 11);
        Bundle bundle = (Bundle) ParcelCodec.readParcelable(reply);
        reply.recycle();
        return bundle;
    }

    @Override public Bundle updateSession(int mode, String packageName, String attributionTag, Bundle req, Bundle sidContext) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(mode);
        data.writeString(packageName);
        data.writeString(attributionTag);
        data.writeInt(1);
        req.writeToParcel(data, 0);
        // Each Bundle carries its own presence flag, so req and sidContext are each preceded by a
        // 1.
        data.writeInt(1);
        sidContext.writeToParcel(data, 0);
        Parcel reply = transactWithReply(data, 901);
        Bundle bundle = (Bundle) ParcelCodec.readParcelable(reply);
        reply.recycle();
        return bundle;
    }

    @Override public void registerCallback(String packageName, Bundle params, ResultCallback3 callback) throws RemoteException {
        Parcel data = obtainData();
        data.writeInt(25);
        data.writeString(packageName);
        data.writeInt(1);
        params.writeToParcel(data, 0);
        // The callback goes across as a binder object rather than flattened data, so the remote
        // side can call back into this process later.
        data.writeStrongBinder(callback);
        try {
            // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without waiting and takes null
            // for the reply; data is recycled in finally even when transact throws.
            remote.transact(2101, data, null, 1);
        } finally {
            data.recycle();
        }
    }

}
