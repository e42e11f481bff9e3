/*
 * Builds a default hash config and a flag from the shared store once, at class load.
 */
package unnamed;

public abstract class ConfigHolder {
    public static final HashConfig DEFAULT_CONFIG;

    public static final Flag config = FlagStore.store.flag("45759152", false);

    static {
        DEFAULT_CONFIG = new HashConfig(-91331245, false, ConfigDefaults.EMPTY);
    }
}
