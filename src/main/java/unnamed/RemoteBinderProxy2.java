/*
 * Binder proxy that passes its token, descriptor and transaction code unchanged to BinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinderProxy2 extends BinderProxy {
    public RemoteBinderProxy2(IBinder binderToken, String DESCRIPTOR, byte transactionCode) {
        super(binderToken, DESCRIPTOR, transactionCode);
    }
}
