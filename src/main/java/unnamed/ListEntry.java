/*
 * Mutable holder for a label, a detail and a list of items. Equality and hash code use all three
 * fields and accept nulls. Changing a field while the entry is in a hash-based collection changes
 * its hash code.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class ListEntry {
    public String detail;
    public List items;
    public String label;

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListEntry)) {
            return false;
        }
        final ListEntry other = (ListEntry)o;
        return Objects.equals(this.label, other.label) && Objects.equals(this.detail, other.detail) && Objects.equals(this.items, other.items);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.label, this.detail, this.items);
    }
}
