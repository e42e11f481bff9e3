/*
 * Writes a parcelable record of an integer status code, a payload and an extras object, created
 * through a creator tagged 10. The three fields are final, so an instance always serializes
 * exactly what its constructor received.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SessionInfoParcel extends ParcelableBase {
    public static final Parcelable.Creator<SessionInfoParcel> CREATOR = new TaggedCreator((byte) 10);
    public final int statusCode;
    public final SessionPayload payload;
    public final SessionExtras extras;

    public SessionInfoParcel(int statusCode, SessionPayload payload, SessionExtras extras) {
        this.statusCode = statusCode;
        this.payload = payload;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields 1 to 3 go inside an object header whose start position is handed back to
        // finishObjectHeader to close the record. The int field gets its own header before
        // writeInt; the two parcelable fields are written with their headers in one call.
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.statusCode);
        ParcelWriter.writeParcelable(parcel, 2, this.payload, flags);
        ParcelWriter.writeParcelable(parcel, 3, this.extras, flags);
        ParcelWriter.finishObjectHeader(parcel, start);
    }
}
