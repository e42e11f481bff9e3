/*
 * Wraps a Bundle so it can be written to a Parcel as one object whose field 1 holds the bundle;
 * the IndexedCreator in CREATOR reads it back.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable2 extends ParcelableBase {

    public static final Parcelable.Creator<BundleParcelable2> CREATOR = new IndexedCreator((byte) 19);

    public final Bundle bundle;

    public BundleParcelable2(Bundle b) {
        this.bundle = b;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here must be passed to finishObjectHeader to close the object.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 1, this.bundle);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
