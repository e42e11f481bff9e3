/*
 * Parcelable result holding a Bundle, a RolloutInfo array, an int result code and optional error
 * details, written through ParcelWriter as one header-framed object with fields numbered 1 to 4.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleResult extends ParcelableBase {

    public static final Parcelable.Creator<BundleResult> CREATOR = new ParcelCreator((byte) 16);
    public Bundle bundle;
    public RolloutInfo[] items;
    public int resultCode;
    public ErrorDetails error;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeBundle(parcel, 1, this.bundle);
        ParcelWriter.writeTypedArray(parcel, 2, this.items, i);
        int resultCode = this.resultCode;
        // The int field has no ParcelWriter helper here, so its header for field 3 is written by
        // hand with length 4, matching the four bytes writeInt emits.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(resultCode);
        ParcelWriter.writeParcelable(parcel, 4, this.error, i);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
