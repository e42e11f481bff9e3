/*
 * Rebuilds a RolloutInfo from a parcel by walking tagged fields: each header holds a field id in
 * its low 16 bits and a size in its high 16, and unknown ids are passed over.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Kind 21: RolloutInfo's parcel creator; reads what RolloutInfo.writeToParcel writes (safe-parcel fields 1-4; unknown fields skipped). */
public final class RolloutInfoCreator implements Parcelable.Creator<RolloutInfo> {
    public final byte kind;

    public RolloutInfoCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public RolloutInfo createFromParcel(Parcel parcel) {
        String name = null;
        int versionCode = 0;
        long version = 0;
        boolean fullyRolledOut = false;
        parcel.readInt(); // object header
        // Turns the body length into an absolute end: length 40 read at position 8 gives end 48.
        int end = parcel.readInt() + parcel.dataPosition();
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // A high half of 0xFFFF means the size follows in its own int; header 0x00040002 is
            // field 2 of 4 bytes.
            int size = (header >>> 16) == 0xFFFF ? parcel.readInt() : (header >>> 16);
            int start = parcel.dataPosition();
            switch (header & 0xFFFF) {
                case 1: name = parcel.readString(); break;
                case 2: versionCode = parcel.readInt(); break;
                case 3: version = parcel.readLong(); break;
                case 4: fullyRolledOut = parcel.readInt() != 0; break;
                default: break;
            }
            // Seeking to start + size keeps the loop aligned even when a case read less than the
            // field holds.
            parcel.setDataPosition(start + size);
        }
        parcel.setDataPosition(end);
        return new RolloutInfo(name, versionCode, version, fullyRolledOut);
    }

    @Override
    public RolloutInfo[] newArray(int size) {
        return new RolloutInfo[size];
    }
}
