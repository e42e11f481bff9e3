package unnamed;

/** The defaults of the shared empty-state block (its single instance). */
public final class EmptyStateDefaults {
    public static final EmptyStateDefaults INSTANCE = new EmptyStateDefaults();

    private EmptyStateDefaults() {
    }
}
