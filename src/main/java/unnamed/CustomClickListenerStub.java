/*
 * Receives custom-click calls through a Binder and forwards them to a remote listener. onTransact
 * accepts only transaction code 1: it reads an ad binder and a string from the parcel, then calls
 * onCustomClick. onCustomClick wraps the ad in a NativeTemplateAdWrapper, caches it on the shared
 * JpegPdfWriter, and passes the wrapped ad and the string to the remote listener held by the
 * handler's delegate. Clicks are dropped while the writer's target is null.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class CustomClickListenerStub extends BinderStub implements CustomClickListener {
    public final JpegPdfWriter listener;

    public CustomClickListenerStub(JpegPdfWriter frameClock2) {
        super("com.google.android.gms.ads.internal.formats.client.IOnCustomClickListener");
        this.listener = frameClock2;
    }

    @Override
    public final void onCustomClick(NativeTemplateAd nativeTemplateAd, String str) {
        NativeTemplateAdWrapper wrapper;
        JpegPdfWriter frameClock2 = this.listener;
        CustomClickHandler handler = (CustomClickHandler) frameClock2.target;
        if (handler == null) {
            return;
        }
        // The ad is wrapped once and the wrapper is reused for later clicks
        synchronized (frameClock2) {
            wrapper = (NativeTemplateAdWrapper) frameClock2.cached;
            if (wrapper == null) {
                wrapper = new NativeTemplateAdWrapper(nativeTemplateAd);
                frameClock2.cached = wrapper;
            }
        }
        CallbackHolder holder = (CallbackHolder) (ClickDelegate) ((CustomClickHandler) frameClock2.target).delegate;
        // A RemoteException is logged rather than rethrown, so a failed remote call does not fail
        // the incoming transaction.
        try {
            ((RemoteCustomClickListener) holder.remote).onCustomClick((NativeTemplateAd) wrapper.ad, str);
        } catch (RemoteException e) {
            AdLog.logError("#007 Could not call remote method.", e);
        }
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        if (i != 1) {
            // Any other code returns false, leaving that transaction unhandled by this stub.
            return false;
        }
        NativeTemplateAd nativeTemplateAd;
        IBinder strongBinder = parcel.readStrongBinder();
        if (strongBinder == null) {
            nativeTemplateAd = null;
        } else {
            // A binder from the same process yields its local interface, which is used directly;
            // otherwise the binder is wrapped in a proxy.
            IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeCustomTemplateAd");
            if (queryLocalInterface instanceof NativeTemplateAd) {
                nativeTemplateAd = (NativeTemplateAd) queryLocalInterface;
            } else {
                nativeTemplateAd = new NativeTemplateAdProxy(strongBinder);
            }
        }
        String readString = parcel.readString();
        ParcelUtils.ensureFullyRead(parcel);
        onCustomClick(nativeTemplateAd, readString);
        parcel2.writeNoException();
        return true;
    }
}
