/*
 * Exposes DefaultSettings.DEFAULT as a constant inherited by every implementing type.
 */
package unnamed;

public interface SettingsDefaults {
    public static final DefaultSettings DEFAULT = DefaultSettings.DEFAULT;
}
