/*
 * Holds one shared FallbackBounds, created with the byte 23 when the class initializes.
 */
package unnamed;

public abstract class SentinelHolder {
    public static final FallbackBounds instance = new FallbackBounds((byte) 23);
}
