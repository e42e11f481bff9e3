/*
 * An immutable name and widget-count pair with value equality, plus a deserialization constructor
 * that takes a bitmask of which fields were present.
 */
package unnamed;

public final class CategoryCount {

    public final String name;
    public final int widgetCount;

    public CategoryCount(String name, int widgetCount) {
        this.name = name;
        this.widgetCount = widgetCount;
    }

    // Deserialization constructor: bit 0 of seen marks name as present, bit 1 marks widgetCount.
    public CategoryCount(String name, int seen, int widgetCount) {
        // Bit 0 must be set: without a name the missing-field error is raised, and the throw after
        // it keeps the constructor from finishing.
        if (1 != (seen & 1)) {
            SerializationErrors.throwMissingField(seen, 1, CategoryCountSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.name = name;
        // A missing widgetCount defaults to 0; for example seen = 1 yields widgetCount 0 whatever
        // the argument.
        if ((seen & 2) == 0) {
            this.widgetCount = 0;
            return;
        }
        this.widgetCount = widgetCount;
    }

    public static final CategoryCountFactory Companion = new CategoryCountFactory();

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CategoryCount)) {
            return false;
        }
        CategoryCount categoryCount = (CategoryCount) obj;
        if (!Equality.areEqual(this.name, categoryCount.name)) {
            return false;
        }
        return this.widgetCount == categoryCount.widgetCount;
    }

    public int hashCode() {
        // Equal to 31 * name.hashCode() + widgetCount, built from the same two fields equals
        // compares.
        return Integer.hashCode(this.widgetCount) + (this.name.hashCode() * 31);
    }

    public String toString() {
        return "CategoryCount(name=" + this.name + ", widgetCount=" + this.widgetCount + ")";
    }
}
