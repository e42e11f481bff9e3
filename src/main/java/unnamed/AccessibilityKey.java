package unnamed;

/**
 * A labelled accessibility key with its handler and a flag.
 */
public final class AccessibilityKey {

    public final String label;

    public final BinaryFunction handler;

    public boolean enabled;

    /**
     * Sets label and handler through the two-argument form, then the enabled flag.
     */
    public AccessibilityKey(String label, boolean enabled, BinaryFunction handler) {
        this(label, handler);
        this.enabled = enabled;
    }

    /**
     * Creates a key with a default {@link DefaultHandler}.
     *
     * @param label   visual label for the key
     */
    public AccessibilityKey(String label) {
        this(label, new DefaultHandler((byte) 18));
    }

    public AccessibilityKey(String label, BinaryFunction handler) {
        this.label = label;
        this.handler = handler;
    }

    /**
     * Makes an enabled key with the default handler from the one-argument constructor.
     */
    public AccessibilityKey(String label, int i) {
        this(label);
        enabled = true;
    }

    @Override
    public String toString() {
        return StringFormatter.concat("AccessibilityKey: ", label);
    }
}
