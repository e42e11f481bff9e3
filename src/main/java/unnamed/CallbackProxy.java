/*
 * Binder client proxy for EventCallback. Each call takes a parcel from the base class, writes any
 * arguments and sends it with a fixed transaction code: 4 for sendEvent, carrying the event, and 2
 * for notifyRemote, with no extra arguments.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class CallbackProxy extends BinderProxyBase implements EventCallback {
    public CallbackProxy(IBinder remoteObject, String descriptor, byte variant) {
        super(remoteObject, descriptor, variant);
    }

    @Override
    public final void sendEvent(Event event) {
        Parcel parcel = this.obtainParcel();
        ParcelWriter.writeParcelable(parcel, event);
        this.sendTransaction(parcel, 4);
    }

    @Override
    public final void notifyRemote() {
        this.sendTransaction(this.obtainParcel(), 2);
    }
}
