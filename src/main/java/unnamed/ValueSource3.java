/*
 * Supplies one value plus int lookups by index and a long-to-LayoutMeasurable conversion.
 */
package unnamed;

public interface ValueSource3 {
    Object get();

    int valueAt(int i);

    int countOf(int i);

    int mapIndex(int i);

    int offsetOf(int i);

    LayoutMeasurable toValue(long value);
}
