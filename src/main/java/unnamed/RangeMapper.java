/*
 * Declares one operation that maps two long values and a LayoutDirection to a long.
 */
package unnamed;

public interface RangeMapper {
    long map(long left, long right, LayoutDirection layoutDirection);
}
