/*
 * Contract for computing a long position from integer bounds, an offset and two layout-direction
 * values.
 */
package unnamed;

public interface ByteTransfer {
    long calculatePosition(IntBounds input, long offset, LayoutDirection layoutDirection, long outLayoutDirection);
}
