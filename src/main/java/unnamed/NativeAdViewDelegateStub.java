/*
 * Unmarshals incoming Binder transactions for the native-ad view delegate interface named in the
 * constructor and routes them to abstract methods that subclasses implement. dispatchTransaction
 * switches on the transaction code. Each case reads its arguments in the order the caller wrote
 * them, calls ParcelUtils.checkEnd, invokes the matching method and writes a no-exception header
 * to the reply. Codes 1 to 9 return true; any other code returns false.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class NativeAdViewDelegateStub extends BaseBinder implements AdViewDelegate {
    public static final int version;

    static {
        version = 0;
    }

    public NativeAdViewDelegateStub() {
        super("com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegate");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        switch (code) {
            case 1: {
                // The name is read before the view binder; reading them in another order would
                // misparse the call.
                String assetName = data.readString();
                MediaContent assetView = WrapperStub.fromBinder(data.readStrongBinder());
                ParcelUtils.checkEnd(data);
                registerAssetView(assetView, assetName);
                reply.writeNoException();
                break;
            }
            case 2: {
                String assetName = data.readString();
                ParcelUtils.checkEnd(data);
                MediaContent assetView = getAssetView(assetName);
                reply.writeNoException();
                // The no-exception header is written before the returned view, because the caller
                // reads them in that order.
                ParcelUtils.writeStrongInterface(reply, assetView);
                break;
            }
            case 3: {
                MediaContent view = WrapperStub.fromBinder(data.readStrongBinder());
                ParcelUtils.checkEnd(data);
                setView(view);
                reply.writeNoException();
                break;
            }
            case 4:
                // Code 4 carries no arguments, so nothing is read or checked.
                destroy();
                reply.writeNoException();
                break;
            case 5: {
                // Code 5 consumes a view binder and an int, then acknowledges without calling any
                // method.
                WrapperStub.fromBinder(data.readStrongBinder());
                data.readInt();
                ParcelUtils.checkEnd(data);
                reply.writeNoException();
                break;
            }
            case 6: {
                MediaContent view = WrapperStub.fromBinder(data.readStrongBinder());
                ParcelUtils.checkEnd(data);
                registerView(view);
                reply.writeNoException();
                break;
            }
            case 7: {
                MediaContent view = WrapperStub.fromBinder(data.readStrongBinder());
                ParcelUtils.checkEnd(data);
                trackView(view);
                reply.writeNoException();
                break;
            }
            case 8: {
                IBinder binder = data.readStrongBinder();
                MediaContentDelegate mediaContent;
                if (binder == null) {
                    mediaContent = null;
                } else {
                    // A same-process binder that implements MediaContentDelegate is used directly;
                    // any other binder is wrapped in a MediaContentProxy, and a null binder passes
                    // null on.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IMediaContent");
                    mediaContent = localInterface instanceof MediaContentDelegate ? (MediaContentDelegate) localInterface : new MediaContentProxy(binder);
                }
                ParcelUtils.checkEnd(data);
                setMediaContent(mediaContent);
                reply.writeNoException();
                break;
            }
            case 9: {
                MediaContent view = WrapperStub.fromBinder(data.readStrongBinder());
                ParcelUtils.checkEnd(data);
                updateView(view);
                reply.writeNoException();
                break;
            }
            default:
                return false;
        }
        return true;
    }
}
