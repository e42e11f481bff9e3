/*
 * Builds a LazyValue that locks its first computation unless mode is NONE.
 */
package unnamed;

/** Makes LazyValues. */
public final class Lazies {
    private Lazies() {
    }

    public static LazyValue lazy(LazyMode mode, LazyValue.Initializer initializer) {
        return new LazyValue(initializer, mode != LazyMode.NONE);
    }
}
