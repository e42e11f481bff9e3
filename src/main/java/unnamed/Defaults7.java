package unnamed;

public abstract class Defaults7 {
    /**
     * Static initializers run in textual order, so this is built before Initializer loads.
     */
    public static final ColorSchemeA DEFAULT_TAG = new ColorSchemeA((byte) 10);

    static {
        // reading the field forces Initializer to be loaded
        int token = Initializer.token;
    }
}
