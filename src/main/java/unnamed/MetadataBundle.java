package unnamed;

import java.util.Arrays;

/** The metadata entries of a media track; withEntry and withAll return new bundles. */
public final class MetadataBundle {

    public final MetadataEntry[] entries;

    public MetadataBundle(MetadataEntry... entries) {
        this.entries = entries;
    }

    public MetadataBundle withEntry(MetadataEntry entry) {
        MetadataEntry[] combined = Arrays.copyOf(entries, entries.length + 1);
        combined[entries.length] = entry;
        return new MetadataBundle(combined);
    }

    /** This bundle's entries followed by other's; other may be null. */
    public MetadataBundle withAll(MetadataBundle other) {
        if (other == null || other.entries.length == 0) {
            return this;
        }
        MetadataEntry[] combined = Arrays.copyOf(entries, entries.length + other.entries.length);
        System.arraycopy(other.entries, 0, combined, entries.length, other.entries.length);
        return new MetadataBundle(combined);
    }
}
