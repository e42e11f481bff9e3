/*
 * A function that takes a ProxyMetrics and builds a marker at half of its packed width. It
 * attaches a LayoutElement that combines the spec, the marker, an ItemHandler made from 5 and the
 * delay, and the reversed flag, then returns the result of attaching.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SizeMapper implements Function1 {
    public final long delay;
    public final ComposeState spec;
    public final boolean reversed;

    public SizeMapper(long times, ComposeState spec, boolean reversed) {
        this.delay = times;
        this.spec = spec;
        this.reversed = reversed;
    }

    @Override
    public final Object invoke(Object obj) {
        ProxyMetrics metrics = (ProxyMetrics) obj;
        // The upper 32 bits of the packed size hold the width as float bits
        Marker handler = MathUtils4.createMarker(metrics, Float.intBitsToFloat((int) (metrics.provider.getPackedSize() >> 32)) / 2.0f);
        ItemHandler displacementProvider = new ItemHandler(5, this.delay);
        return metrics.attachLayout(new LayoutElement((byte) 0, this.spec, handler, displacementProvider, this.reversed));
    }
}
