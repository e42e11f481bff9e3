package unnamed;

import android.os.Parcel;

/** A parcel that does not hold what its reader expects, with the parcel's position and size. */
public final class ParcelReadException extends RuntimeException {
    public ParcelReadException(String message, Parcel parcel) {
        super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
    }
}
