/*
 * Parcelable record of a named rollout with a version and a fully-rolled-out flag. The version can
 * come from an int versionCode or a long longVersion, and getVersion prefers longVersion unless it
 * is -1. Equality, hashing, toString and the parcel's long field all go through getVersion. So two
 * objects with different raw fields but the same resolved version compare equal.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class RolloutInfo extends ParcelableBase {
    public static final Parcelable.Creator<RolloutInfo> CREATOR = new RolloutInfoCreator((byte) 21);
    public final String name;
    public final int versionCode;
    public final long longVersion;
    public final boolean fullyRolledOut;

    public RolloutInfo(String str, long j) {
        // Sets versionCode to -1 and fullyRolledOut to false, so getVersion returns the given long
        // unless that long is itself -1.
        this(str, -1, j, false);
    }

    public RolloutInfo(String str, int i, long j, boolean z) {
        this.name = str;
        this.versionCode = i;
        this.longVersion = j;
        this.fullyRolledOut = z;
    }

    public final long getVersion() {
        // For example, versionCode 7 with longVersion -1 gives 7, and versionCode -1 with
        // longVersion 42 gives 42.
        return this.longVersion == -1 ? (long) this.versionCode : this.longVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RolloutInfo)) {
            return false;
        }
        RolloutInfo rolloutFlag = (RolloutInfo) obj;
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.name, rolloutFlag.name) && getVersion() == rolloutFlag.getVersion() && this.fullyRolledOut == rolloutFlag.fullyRolledOut) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(getVersion()), Boolean.valueOf(this.fullyRolledOut)});
    }

    @Override
    public final String toString() {
        return "RolloutInfo{name=" + this.name + ", version=" + getVersion()
                + ", is_fully_rolled_out=" + this.fullyRolledOut + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Fields are written under numbered headers 1 to 4 with sizes of 4 or 8 bytes, so the
        // CREATOR has to read the same ids; the header opened here is closed after the last field.
        int beginHeader = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 1, this.name);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.versionCode);
        long version = getVersion();
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(version);
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.fullyRolledOut ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, beginHeader);
    }
}
