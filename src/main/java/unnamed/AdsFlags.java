/*
 * Holds one static flag definition, created once at class load with default 0 and the key shown.
 */
package unnamed;

public abstract class AdsFlags {
    public static final FlagDefinition maxRenderers;

    static {
        FlagDefinition definition = FlagDefinition.create(0L, "gads:parallel_rendering:max_renderers");
        maxRenderers = definition;
    }
}
