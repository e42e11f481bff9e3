/*
 * A binder proxy for the IMediaContent interface: getMediaContent sends transaction 4 with the
 * parcel from obtainParcel and converts the reply through Interpolator2.fromReply.
 */
package unnamed;

import android.os.IBinder;

public final class MediaContentProxy extends BinderProxy implements MediaContentInterface {
    public MediaContentProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.IMediaContent", (byte) 4);
    }

    @Override
    public final MediaContent getMediaContent() {
        return Interpolator2.fromReply(transactAndReadReply(obtainParcel(), 4));
    }
}
