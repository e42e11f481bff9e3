/*
 * Caches the value PackedBits.pack returns for four zero arguments, computed once when the class
 * loads.
 */
package unnamed;

public abstract class PackedConstants {
    public static final int ZERO = 0;
    public static final long ZERO_PACKED = PackedBits.pack(0, ZERO, ZERO, ZERO);
}
