// Stand-in for the ads SDK's native ad image proxy over a remote binder (the ad service can't be had here).
package unnamed;

import android.os.IBinder;

public final class NativeImageProxy implements NativeImageBinder {
    public final IBinder remote;

    public NativeImageProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
