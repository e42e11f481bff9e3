/*
 * Range provider that ignores the requested height and returns one shared range of 1 to 1500.
 */
package unnamed;

public final class FixedRangeProvider implements RangeProvider {
    public static final FixedRangeProvider INSTANCE = new FixedRangeProvider();
    public static final FloatRange defaultRange = new FloatRange(1f, 1500f);

    @Override
    public Range get(int height) {
        return defaultRange;
    }
}
