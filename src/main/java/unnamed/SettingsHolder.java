/*
 * Pairs a settings source with a new CounterState, created in mode 12, for each holder.
 */
package unnamed;

public final class SettingsHolder {
    public final SettingsSource settings;
    public final CounterState counter;

    public SettingsHolder(SettingsSource settings) {
        this.settings = settings;
        this.counter = new CounterState((byte) 12);
    }
}
