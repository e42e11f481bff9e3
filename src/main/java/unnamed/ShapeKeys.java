package unnamed;

/**
 * Holds two fixed key lists and is never instantiated directly.
 */
public abstract class ShapeKeys {
    public static final KeyList shapeKeys;
    public static final KeyList chartKeys;

    public ShapeKeys() {
    }

    static {
        chartKeys = KeyList.of("ch", "size", "w", "style", "fFamily", "data");
        shapeKeys = KeyList.of("shapes");
    }
}
