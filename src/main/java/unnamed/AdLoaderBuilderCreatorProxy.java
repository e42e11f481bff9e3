/*
 * Wraps a remote IBinder by passing it, a fixed interface descriptor string and a byte tag to the
 * es7 base constructor.
 */
package unnamed;

import android.os.IBinder;

public final class AdLoaderBuilderCreatorProxy extends es7 {
    public AdLoaderBuilderCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IAdLoaderBuilderCreator", (byte) 4);
    }
}
