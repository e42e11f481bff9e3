// Stand-in for the ads SDK's mute-reason binder stub (the ad service can't be had here): a binder is only read when it is local.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class MuteReasonStub {
    private MuteReasonStub() {
    }

    public static MuteReasonBinder asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IMuteThisAdReason");
        return local instanceof MuteReasonBinder ? (MuteReasonBinder) local : null;
    }
}
