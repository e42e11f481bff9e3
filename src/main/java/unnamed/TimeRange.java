/*
 * Parcelable holding a start time, flags and an end time; writeToParcel writes them as numbered
 * fields inside an object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimeRange extends ParcelableBase {
    public static final Parcelable.Creator<TimeRange> CREATOR = new ParcelCreator((byte) 16);
    public final long startTime;
    public final int flags;
    public final long endTime;

    /**
     * The argument order is flags, start, end, which differs from the field order.
     */
    public TimeRange(int i, long j, long j2) {
        this.startTime = j;
        this.flags = i;
        this.endTime = j2;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        // Fields 1, 2 and 3 are declared with sizes 8, 4 and 8, matching the long, int and long
        // written after each header. finishObjectHeader closes the object using the position
        // returned by beginObjectHeader.
        ParcelWriter.writeHeader(parcel, 1, 8);
        parcel.writeLong(this.startTime);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.flags);
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(this.endTime);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
