/*
 * Holds two static stores that are created once, when the class is initialized.
 */
package unnamed;

public abstract class StoreDefaults {
    public static final StoreHandle primaryStore = new StoreHandle(new ResultMapper2((byte) 28));
    public static final FallbackStore fallbackStore = new FallbackStore();
}
