/*
 * Immutable value that pairs a schema version with a widgets map; equality, hash and text form are
 * all built from both fields. A companion and a lazily created child-serializer entry sit beside
 * it as static members.
 */
package unnamed;

import java.util.Map;

public final class CustomizationDocument {
    public static final DocumentCompanion Companion = new DocumentCompanion();
    public static final LazyValue[] $childSerializers = {null, LazyFactory.create(LazyMode.PUBLICATION, new LazyInitializer((byte) 3))};

    public final int schemaVersion;
    public final Map widgets;

    // Bits of i mark which fields were supplied; missing ones take their defaults.
    public CustomizationDocument(int i, int schemaVersion, Map widgets) {
        // Bit value 1 controls schemaVersion, which defaults to 2, and bit value 2 controls
        // widgets; for example, i = 1 keeps the version passed in but uses MapDefaults.INSTANCE
        // for widgets.
        this.schemaVersion = (i & 1) == 0 ? 2 : schemaVersion;
        this.widgets = (i & 2) == 0 ? MapDefaults.INSTANCE : widgets;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CustomizationDocument)) {
            return false;
        }
        CustomizationDocument customizationDocument = (CustomizationDocument) other;
        if (this.schemaVersion != customizationDocument.schemaVersion) {
            return false;
        }
        return Equality.equal(this.widgets, customizationDocument.widgets);
    }

    @Override
    public final int hashCode() {
        // Documents that are equal share both version and widgets, so they hash alike: 31 times
        // the version's hash, plus the map's hash.
        return this.widgets.hashCode() + Integer.hashCode(this.schemaVersion) * 31;
    }

    @Override
    public final String toString() {
        return "CustomizationDocument(schemaVersion=" + this.schemaVersion + ", widgets=" + this.widgets + ")";
    }
}
