/*
 * A Parcelable key that wraps a single int index. Equality, hash and parcel output all use only
 * that index, so two keys with the same index are interchangeable. CREATOR is an IndexedCreator
 * selected by the byte 6.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class LazyKey implements Parcelable {
    public static final Parcelable.Creator<LazyKey> CREATOR = new IndexedCreator((byte) 6);
    public final int index;

    public LazyKey(int i) {
        this.index = i;
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // LazyKey is final, so this instanceof test accepts only other LazyKey instances, or
            // rejects null.
            if (!(obj instanceof LazyKey)) {
                return false;
            }
            LazyKey other = (LazyKey) obj;
            return this.index == other.index;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.index);
    }

    @Override
    public final String toString() {
        return Interpolator3.concat("DefaultLazyKey(index=", this.index, ")");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes only the index; the flags argument is not used.
        parcel.writeInt(this.index);
    }
}
