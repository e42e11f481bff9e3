/*
 * Parcelable value made of a UUID, an optional license URL, a MIME type and a byte payload.
 * writeToParcel writes the UUID as two longs, most significant first, then the URL, the MIME type
 * and the bytes; the Parcel constructor reads them back in the same order, so the two must change
 * together. equals compares all four fields, comparing the array by content, and hashCode folds
 * the same fields and caches the result in hashCache.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Objects;
import java.util.UUID;

public final class UuidDataItem implements Parcelable
{
    /**
     * Android rebuilds instances from a Parcel through this CREATOR.
     */
    public static final Parcelable.Creator<UuidDataItem> CREATOR = new ParcelCreator((byte) 22);
    public final UUID uuid;
    public final String mimeType;
    public final byte[] data;
    public final String licenseUrl;
    /**
     * Zero means not yet computed, so a true hash of 0 is recomputed on every call.
     */
    public int hashCache;


    public UuidDataItem(UUID uuid, String mimeType, byte[] data)
    {
        // A null UUID throws NullPointerException here; this constructor always leaves the license
        // URL null and normalizes the MIME type.
        this.uuid = Objects.requireNonNull(uuid);
        this.licenseUrl = null;
        this.mimeType = MimeTypes.normalize(mimeType);
        this.data = data;
    }

    public UuidDataItem(Parcel parcel)
    {
        this.uuid = new UUID(parcel.readLong(), parcel.readLong());
        this.licenseUrl = parcel.readString();
        // The MIME type is stored exactly as read, without the normalization the other constructor
        // applies.
        String form = parcel.readString();
        String audiodesuk = AudioDescriptorCode.value;
        this.mimeType = form;
        this.data = parcel.createByteArray();
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final boolean equals(Object other)
    {
        if (!(other instanceof UuidDataItem)) {
            return false;
        } else if (other == this) {
            return true;
        } else {
            UuidDataItem another = (UuidDataItem) other;
            return Objects.equals(this.licenseUrl, another.licenseUrl) && Objects.equals(this.mimeType, another.mimeType) && Objects.equals(this.uuid, another.uuid) && Arrays.equals(this.data, another.data);
        }
    }

    @Override
    public final int hashCode()
    {
        int result = this.hashCache;
        if (result == 0) {
            int hash1 = this.uuid.hashCode() * 31;
            String url = this.licenseUrl;
            // Folds uuid, then the URL with null counted as 0, then the MIME type, each step
            // multiplied by 31, and finally adds the array's content hash.
            int hash2 = (hash1 + (url == null ? 0 : url.hashCode())) * 31;
            int hash3 = StringFormatter.hashCombine(this.mimeType, hash2, 31);
            return this.hashCache = Arrays.hashCode(this.data) + hash3;
        } else {
            return result;
        }
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(this.uuid.getMostSignificantBits());
        dest.writeLong(this.uuid.getLeastSignificantBits());
        dest.writeString(this.licenseUrl);
        dest.writeString(this.mimeType);
        dest.writeByteArray(this.data);
    }
}
