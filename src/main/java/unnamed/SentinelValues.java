/*
 * Shared NULL and UNINITIALIZED Sentinel objects, both built with the same kind byte.
 */
package unnamed;

public abstract class SentinelValues {
    public static final Sentinel NULL_SENTINEL = new Sentinel("NULL", (byte) 6);
    public static final Sentinel UNINITIALIZED_SENTINEL = new Sentinel("UNINITIALIZED", (byte) 6);
}
