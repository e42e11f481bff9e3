/*
 * Holds nine fixed ad values and writes them into an Android Parcel as one tagged object. Each
 * field goes out under its own numeric tag, 1 to 9. Ints and longs are preceded by an explicit
 * size header, while strings go through writeString. The CREATOR is a shared MultiParcelCreator
 * built with selector 11.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AdInfoParcel extends ParcelableBase {
    public static final Parcelable.Creator<AdInfoParcel> CREATOR = new MultiParcelCreator((byte) 11);
    public final int height;
    public final int id;
    public final long startTime;
    public final long endTime;
    public final String description;
    public final int flags;
    public final int priority;
    public final String title;
    public final int width;

    /**
     * The argument order (id, width, height, start, end, title, description, priority, flags)
     * matches the tag order in writeToParcel, not the field declaration order.
     */
    public AdInfoParcel(int i, int i2, int i3, long j, long j2, String str, String str2, int i4, int i5) {
        this.id = i;
        this.width = i2;
        this.height = i3;
        this.startTime = j;
        this.endTime = j2;
        this.title = str;
        this.description = str2;
        this.priority = i4;
        this.flags = i5;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned start position is passed to finishObjectHeader at the end, so every field
        // write must stay between these two calls.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Each header pairs the field tag with the byte size of the value written next: 4 for an
        // int, 8 for a long.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.id);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.width);
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.height);
        ParcelWriter.writeHeader(parcel, 4, 8);
        parcel.writeLong(this.startTime);
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.endTime);
        // Strings take only the tag here; no size header is written at this level.
        ParcelWriter.writeString(parcel, 6, this.title);
        ParcelWriter.writeString(parcel, 7, this.description);
        ParcelWriter.writeHeader(parcel, 8, 4);
        parcel.writeInt(this.priority);
        ParcelWriter.writeHeader(parcel, 9, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
