/*
 * Holds one shared static constant, an EncodeInfo built from the byte value 2.
 */
package unnamed;

public abstract class GameDefaults {
    public static final EncodeInfo DEFAULT_PRIORITY = new EncodeInfo((byte) 2);
}
