/*
 * Immutable holder for an activity result (request code, result code and Intent) that writes
 * itself into a Parcel as numbered fields; CREATOR is a ParcelCreator built with code 3.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResultParcel extends ParcelableBase {
    public static final Parcelable.Creator<ActivityResultParcel> CREATOR = new ParcelCreator((byte) 3);
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultParcel(int i, int i2, Intent intent) {
        this.requestCode = i;
        this.resultCode = i2;
        this.data = intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned position goes to finishObjectHeader after all fields are written. Fields 1
        // and 2 each get a header with size 4 before their int, and field 3 holds the Intent.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.requestCode);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);
        ParcelWriter.writeParcelable(parcel, 3, this.data, i);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
