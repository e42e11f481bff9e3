/*
 * Sends a callback across a binder: sendCallback gets a parcel from the base proxy, writes the
 * callback into it with ParcelUtils, and transacts it with code 1.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class CallbackProxy2
extends BinderProxy
implements CallbackSender {
    @Override
    public final void sendCallback(BinderCallback callback) {
        Parcel parcel = this.obtainParcel();
        ParcelUtils.writeCallback(parcel, callback);
        this.transact(parcel, 1);
    }

    public CallbackProxy2(IBinder iBinder, String string2, byte b) {
        super(iBinder, string2, b);
    }
}
