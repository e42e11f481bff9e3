/*
 * A node element keyed by one TabAlignment: createState builds a TabState holding it, and
 * updateState pushes a changed alignment into an existing TabState. Equality and hashing depend
 * only on that alignment, compared by reference.
 */
package unnamed;

final class ActiveTabKey extends NodeElement {
    public final TabAlignment tab;

    public ActiveTabKey(TabAlignment tab) {
        this.tab = tab;
    }

    @Override
    public final ModifierNode createState() {
        TabState state = new TabState();
        state.alignment = tab;
        return state;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ActiveTabKey)) {
            return false;
        }
        return ((ActiveTabKey) o).tab == tab;
    }

    @Override
    public final void updateState(ModifierNode node) {
        TabState state = (TabState) node;
        TabAlignment current = state.alignment;
        TabAlignment value = this.tab;
        // Invalidation runs only when the reference differs, so reapplying an equal element leaves
        // the node untouched.
        if (value != current) {
            state.alignment = value;
            state.invalidate();
        }
    }

    @Override
    public final int hashCode() {
        return tab.hashCode();
    }
}
