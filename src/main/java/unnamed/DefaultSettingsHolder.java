/*
 * Builds a SettingsMessage with its value set to "E" once, when the class loads, and exposes it as
 * settings.
 */
package unnamed;

public final class DefaultSettingsHolder {
    public static final SettingsMessage settings;

    static {
        BaseAdapter2 builder = SettingsMessage.newBuilder();
        builder.prepareMutation();
        ((SettingsMessage) builder.instance).setValue("E");
        settings = (SettingsMessage) builder.build();
    }
}
