/*
 * Serializes a record of flags, a name, a count, raw bytes, two string arrays and a timestamp into
 * a Parcel as numbered fields, opened by a header and closed at the end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRecord extends p1
{
	public static final Parcelable.Creator<ParcelableRecord> CREATOR = new ParcelCreator2((byte)2);
	public final boolean flag;
	public final String name;
	public final int count;
	public final boolean enabled;
	public final long timestamp;
	public final byte[] data;
	public final String[] keys;
	public final String[] values;

	public ParcelableRecord(boolean flag, String name, int count, byte[] data, String[] keys, String[] values, boolean enabled, long timestamp)
	{
		this.flag = flag;
		this.name = name;
		this.count = count;
		this.data = data;
		this.keys = keys;
		this.values = values;
		this.enabled = enabled;
		this.timestamp = timestamp;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags)
	{
		// The value returned here is handed to h0 after field 8 to close the block.
		int header = dmb.g0(parcel, 20293);
		// The numbers given to e0 are the field id and its byte size: 4 for values written as int,
		// 8 for the long.
		dmb.e0(parcel, 1, 4);
		parcel.writeInt(flag ? 1 : 0);
		dmb.Z(parcel, 2, name);
		dmb.e0(parcel, 3, 4);
		parcel.writeInt(count);
		dmb.T(parcel, 4, data);
		dmb.a0(parcel, 5, keys);
		dmb.a0(parcel, 6, values);
		dmb.e0(parcel, 7, 4);
		parcel.writeInt(enabled ? 1 : 0);
		dmb.e0(parcel, 8, 8);
		parcel.writeLong(timestamp);
		dmb.h0(parcel, header);
	}
}
