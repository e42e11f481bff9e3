/*
 * Hands each update to a local delegate first, then mirrors it to an optional remote binder. When
 * remote is set, two separate transactions follow: code 3 carries the whole event as a parcelable,
 * then code 2 carries only its int code. Each transaction has its own catch, so a failure is
 * logged and does not stop the other one.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public final class ForwardingListener implements UpdateListener {
    public final UpdateDelegate delegate;
    public final RemoteBinder remote;

    public ForwardingListener(UpdateDelegate delegate, RemoteBinder remote) {
        this.delegate = delegate;
        this.remote = remote;
    }

    @Override
    public final void onUpdate(Event event) {
        this.delegate.onUpdate(event);
        BinderProxy remote = this.remote;
        if (remote != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                Parcel parcel = remote.obtainParcel();
                ParcelUtils.writeParcelable(parcel, event);
                remote.transact(parcel, 3);
            } catch (RemoteException e) {
                Logger.error("#007 Could not call remote method.", e);
            }
        }

        if (remote != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                int code = event.code;
                Parcel parcel = remote.obtainParcel();
                parcel.writeInt(code);
                remote.transact(parcel, 2);
            } catch (RemoteException e) {
                Logger.error("#007 Could not call remote method.", e);
            }
        }

    }
}
