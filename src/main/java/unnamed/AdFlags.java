/*
 * Defines three boolean flags, each created once through FlagDefinition.define with a string key
 * and a default of false.
 */
package unnamed;

public abstract class AdFlags {
    public static final FlagDefinition forceDynamiteLoadingFlag = FlagDefinition.define("gad:force_dynamite_loading_enabled", false);
    public static final FlagDefinition forceLocalLoadingFlag = FlagDefinition.define("gad:force_local_loading_enabled", false);
    public static final FlagDefinition sdkCsiWriteToFileFlag = FlagDefinition.define("gads:sdk_csi_write_to_file", false);
}
