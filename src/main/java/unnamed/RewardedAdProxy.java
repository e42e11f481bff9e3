/*
 * Binder client proxy for the rewarded-ad interface named by the descriptor string. Each method
 * fills a Parcel from obtainData with its arguments and sends it under a fixed transaction code.
 * Only getRewardedAd reads a reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class RewardedAdProxy extends BinderProxy implements RewardedAdService {
    public RewardedAdProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAd", (byte) 4);
    }

    @Override
    public final void showAd(AdRequestInfo request, RemoteControlInterface remoteControlInterface) {
        // The request parcelable is written before the remote interface, and the receiving side
        // reads them in that order.
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeStrongInterface(data, remoteControlInterface);
        // Code 14 is used for showAd; no reply is read.
        transactNoResult(data, 14);
    }

    @Override
    public final RemoteAdInfo getRewardedAd() {
        // Code 12 takes no arguments. The reply's strong binder is wrapped through
        // RemoteAdInfoStub.asInterface, and the reply is recycled before returning.
        Parcel reply = transactForReply(obtainData(), 12);
        RemoteAdInfo info = RemoteAdInfoStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return info;
    }

    @Override
    public final void setAdMetadataListener(WrappedObject wrappedObject) {
        Parcel data = obtainData();
        ParcelUtils.writeStrongInterface(data, wrappedObject);
        // Code 5 sends only the wrapped object's binder.
        transactNoResult(data, 5);
    }

    @Override
    public final void setFullScreenCallback(RewardedAdEventCallback callback) {
        Parcel data = obtainData();
        ParcelUtils.writeStrongInterface(data, callback);
        // Code 2 sends only the callback's binder.
        transactNoResult(data, 2);
    }

    @Override
    public final void loadAd(AdRequestInfo request, RemoteControlInterface remoteControlInterface) {
        Parcel data = obtainData();
        ParcelUtils.writeParcelable(data, request);
        ParcelUtils.writeStrongInterface(data, remoteControlInterface);
        // Code 1 uses the same argument layout as showAd; only the transaction code differs.
        transactNoResult(data, 1);
    }
}
