// Stand-in for Play services measurement's main flag store (Play services can't be had here).
package unnamed;

public final class MeasurementFlagStore {
    public static final FlagRegistry REGISTRY = new FlagRegistry();

    private MeasurementFlagStore() {
    }
}
