/*
 * Declares two boolean flags, both defaulting to false and fetched once from the shared registry
 * when the class loads, plus a FlagSourceHolder instance.
 */
package unnamed;

public final class MeasurementFlags {
    public static final Flag campaignFlag;
    public static final Flag gbraidStopFlag;
    public static final FlagSourceHolder SUPPLIER = new FlagSourceHolder();

    static {
        FlagFactory registry = FlagRegistryHolder.registry;
        campaignFlag = registry.getFlag("45753512", false);
        gbraidStopFlag = registry.getFlag("measurement.gbraid_campaign.stop_lgclid", false);
    }

}
