/*
 * Holds only an active flag. isActive reports it, getContent always returns null, and toString
 * prints Empty{Active} or Empty{New}.
 */
package unnamed;

/** State that is either active or new and carries no content. */
public final class EmptyState implements Evaluable {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final ConstantTrueNode getContent() {
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Empty{");
        sb.append(this.active ? "Active" : "New");
        sb.append('}');
        return sb.toString();
    }
}
