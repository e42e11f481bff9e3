/*
 * An immutable set of a sequence number, a tag and a payload, written to an Android Parcel as one
 * headered object with fields numbered 1 to 3. CREATOR supplies the creator that Parcelable
 * requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class MetadataParcel extends ParcelableBase {
    public static final Parcelable.Creator<MetadataParcel> CREATOR = new ParcelCreator((byte)4);
    public final int sequence;
    public final String tag;
    public final String payload;

    public MetadataParcel(String tag, int sequence, String payload) {
        this.sequence = sequence;
        this.tag = tag;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here is passed to finishObjectHeader so the object's length can be
        // filled in once all fields are written.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.sequence);
        ParcelWriter.writeString(parcel, 2, this.tag);
        ParcelWriter.writeString(parcel, 3, this.payload);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
