package unnamed;

public final class LinkedMapCopy extends LinkedValues {
    /**
     * The int argument is not used. The new instance copies LinkedValuesDefaults.DEFAULT.
     */
    public LinkedMapCopy(int i) {
        this(LinkedValuesDefaults.DEFAULT);
    }

    public LinkedMapCopy(LinkedValues source) {
        super();
        source.getClass();
        entries.putAll(source.entries);
    }
}
