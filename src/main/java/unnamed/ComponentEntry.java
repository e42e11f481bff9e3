package unnamed;

/** One registered component: the value it provides. */
public final class ComponentEntry {
    public final Object value;

    public ComponentEntry(Object value) {
        this.value = value;
    }
}
