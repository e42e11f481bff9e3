/*
 * Immutable record of a title, sequence, payload, flags and enabled flag. It writes itself to an
 * Android Parcel as one headed object with numbered fields 1 to 5, and CREATOR builds it back.
 * Equality and hashing look only at title, sequence and payload.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ParcelableRecord2 extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableRecord2> CREATOR = new ParcelCreator2((byte) 29);

    public final String title;
    public final int sequence;
    public final RecordPayload payload;
    public final int flags;
    public final boolean isEnabled;

    public ParcelableRecord2(String title, int sequence, RecordPayload payload, int flags, boolean isEnabled) {
        this.title = title;
        this.sequence = sequence;
        this.payload = payload;
        this.flags = flags;
        this.isEnabled = isEnabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParcelableRecord2)) {
            return false;
        }
        ParcelableRecord2 pairParcelable = (ParcelableRecord2) obj;
        // flags and isEnabled are not compared, so records that differ only in them are equal. A
        // null title throws here.
        return this.title.equals(pairParcelable.title) && this.sequence == pairParcelable.sequence && this.payload.isSameAs(pairParcelable.payload);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.title, Integer.valueOf(this.sequence), this.payload);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position is kept so finishObjectHeader can close the object after the last
        // field.
        int writeStart = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.title);
        // Each int field is preceded by a header with its field number and the value 4. The
        // boolean is written the same way, as 1 or 0.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.sequence);
        ParcelWriter.writeParcelable(parcel, 3, this.payload, flags);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.isEnabled ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, writeStart);
    }
}
