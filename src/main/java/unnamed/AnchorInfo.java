/*
 * Immutable value holding a direction, an integer offset and a long selectable id, with equality,
 * hashing and a readable string built over all three fields.
 */
package unnamed;

public final class AnchorInfo {
    public final AnchorDirection direction;
    public final int offset;
    public final long selectableId;

    public AnchorInfo(AnchorDirection direction, int offset, long selectableId) {
        this.direction = direction;
        this.offset = offset;
        this.selectableId = selectableId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AnchorInfo)) return false;

        AnchorInfo other = (AnchorInfo) obj;
        // Direction is compared by reference with != rather than by equals().
        if (this.direction != other.direction) return false;
        if (this.offset != other.offset) return false;

        return this.selectableId == other.selectableId;
    }

    @Override
    public final int hashCode() {
        // The hash folds the fields in declaration order: the direction's hash times 31, then the
        // offset mixed in through Easing2.combine with 31, and finally the id's Long hash added.
        int result = direction.hashCode() * 31;
        result = Easing2.combine(offset, result, 31);
        return result + Long.hashCode(selectableId);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AnchorInfo(direction=");
        sb.append(direction);
        sb.append(", offset=");
        sb.append(offset);
        sb.append(", selectableId=");
        return Easing2.finish(selectableId, ")", sb);
    }
}
