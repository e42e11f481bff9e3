/*
 * Binder proxy for the rewarded video ad listener, identified to the binder by its interface
 * descriptor string.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class RewardedVideoListenerProxy extends BinderProxy implements IInterface {
    public RewardedVideoListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener", (byte) 4);
    }
}
