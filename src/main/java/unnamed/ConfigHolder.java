package unnamed;

public abstract class ConfigHolder {
    public static final HashConfig DEFAULT_CONFIG;

    static {
        DEFAULT_CONFIG = new HashConfig(-91331245, false, ConfigDefaults.EMPTY);
    }
}
