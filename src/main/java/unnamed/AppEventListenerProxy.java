/*
 * Binder proxy that forwards app events, each a pair of strings, to a remote listener.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AppEventListenerProxy extends BaseBinderProxy implements AppEventListener {
    public AppEventListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAppEventListener", (byte) 4);
    }

    @Override
    public final void onAppEvent(final String s, final String s2) {
        // Both strings are written in order and sent as code 1, so the receiver must read them in
        // that order.
        final Parcel obtainParcel = this.obtainParcel();
        obtainParcel.writeString(s);
        obtainParcel.writeString(s2);
        this.transact(obtainParcel, 1);
    }
}
