/*
 * Holds a versioned set of configuration entries and an optional tag list, indexes the entries by
 * key in a sorted map, and writes the version, entry array and tags to a Parcel as numbered
 * fields. Ordering looks only at the version, while equality also compares the keyed entries and
 * the sorted tags.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collection;
import java.util.TreeMap;

public final class AppConfiguration extends ParcelableBase implements Comparable {
    public final int versionCode;
    public final ConfigEntry[] entries;
    /**
     * Filled in the constructor; when two entries share a key, the later one replaces the earlier
     * here, but both stay in the entries array.
     */
    public final TreeMap entryMap;
    public final String[] tags;

    public AppConfiguration(int version, ConfigEntry[] entries, String[] tags) {
        versionCode = version;
        this.entries = entries;
        entryMap = new TreeMap();
        for (ConfigEntry entry : entries) {
            entryMap.put(entry.key, entry);
        }
        this.tags = tags;
        // Sorts the caller's array in place, so equals matches tags whatever order they were given
        // in; a null tag array stays null.
        if (tags != null) {
            Arrays.sort(tags);
        }
    }

    @Override
    public int compareTo(Object other) {
        return versionCode - ((AppConfiguration) other).versionCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof AppConfiguration) {
            AppConfiguration config = (AppConfiguration) other;
            if (versionCode == config.versionCode && MapUtils.equalMaps(entryMap, config.entryMap) && Arrays.equals(tags, config.tags)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Configuration(");
        sb.append(versionCode);
        sb.append(", (");
        // Entries come out in the map's key order, each followed by ", ", so the text has a
        // trailing separator before each closing parenthesis.
        for (ConfigEntry entry : (Collection<ConfigEntry>)entryMap.values()) {
            sb.append(entry);
            sb.append(", ");
        }
        sb.append("), (");
        if (tags != null) {
            for (int i = 0; i < tags.length; i++) {
                sb.append(tags[i]);
                sb.append(", ");
            }
        } else {
            sb.append("null");
        }
        sb.append("))");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(versionCode);
        // The array is written, not the map, so entries with duplicate keys are all written.
        ParcelWriter.writeTypedArray(parcel, 3, entries, flags);
        ParcelWriter.writeStringArray(parcel, 4, tags);
        ParcelWriter.finishObjectHeader(parcel, start);
    }

    public static final Parcelable.Creator<AppConfiguration> CREATOR = new ParcelCreator((byte) 8);
}
