/*
 * Reports width and height through the density of its current LayoutMetrics provider, which starts
 * as Defaults.METRICS, and can create a DayClock bound to an alignment and remember it.
 */
package unnamed;

public final class ProxyMetrics implements ViewStateContract {
    public DayClock layout;
    public LayoutMetrics provider = Defaults.METRICS;

    @Override
    public final float getHeight() {
        return this.provider.getDensity().getHeight();
    }

    @Override
    public final float getWidth() {
        return this.provider.getDensity().getWidth();
    }

    public final DayClock createLayout(Alignment alignment) {
        // Each call replaces the stored layout with a fresh instance instead of reusing the
        // earlier one.
        DayClock dayClock = new DayClock((byte) 8, false);
        dayClock.alignment = alignment;
        this.layout = dayClock;
        return dayClock;
    }
}
