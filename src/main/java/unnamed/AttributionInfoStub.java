/*
 * Binder stub for the IAttributionInfo interface descriptor. asInterface returns the local
 * implementation when the binder lives in the same process and otherwise wraps it in
 * AttributionInfoProxy. onTransact serves remote calls by writing fields of AttributionInfoImpl
 * into the reply parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class AttributionInfoStub extends BinderStub implements AdIdentifierService {
    public static AdIdentifierService asInterface(IBinder iBinder) {
        // A null binder gives a null interface rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
        return queryLocalInterface instanceof AdIdentifierService ? (AdIdentifierService) queryLocalInterface : new AttributionInfoProxy(iBinder);
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        // Code 2 replies with the text string and code 3 with the items list; any other code
        // returns false so the transaction is reported as unhandled. Both branches cast this to
        // AttributionInfoImpl, so a subclass of another type would throw ClassCastException on
        // these codes.
        if (i == 2) {
            AttributionInfoImpl attributionInfoImpl = (AttributionInfoImpl) this;
            parcel2.writeNoException();
            parcel2.writeString(attributionInfoImpl.text);
            return true;
        }
        if (i != 3) {
            return false;
        }
        AttributionInfoImpl attributionInfoImpl2 = (AttributionInfoImpl) this;
        parcel2.writeNoException();
        parcel2.writeList(attributionInfoImpl2.items);
        return true;
    }

    public AttributionInfoStub(String descriptor) {
        super(descriptor);
    }
}
