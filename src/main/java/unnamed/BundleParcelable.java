/*
 * Parcelable pairing a string key with a Bundle. writeToParcel writes both inside one framed
 * object, the key as field 1 and the bundle as field 2, and CREATOR rebuilds instances from a
 * parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable extends ParcelableBase {
    public static final Parcelable.Creator<BundleParcelable> CREATOR = new ParcelCreator2((byte) 4);
    public final String key;
    public final Bundle bundle;

    public BundleParcelable(Bundle bundle, String key) {
        this.key = key;
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.key);
        ParcelWriter.writeBundle(parcel, 2, this.bundle);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}
