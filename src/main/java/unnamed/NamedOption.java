package unnamed;

/** A label, the values it maps to and an index. */
public final class NamedOption {
    public final int index;
    public final String label;
    public final String[] values;

    public NamedOption(String label, String[] values, int index) {
        this.label = label;
        // The array is kept by reference, not copied.
        this.values = values;
        this.index = index;
    }
}
