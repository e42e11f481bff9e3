/*
 * Holds one shared SettingsProvider built from a DefaultValueFactory.
 */
package unnamed;

public abstract class DefaultSettings {
    public static final SettingsProvider defaultSettings = new SettingsProvider(new DefaultValueFactory((byte)21), (byte)1);
}
