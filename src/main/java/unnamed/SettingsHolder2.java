/*
 * Registers itself with the given Alignment on construction, exposes a fixed EntryGroup as its
 * cache, and binds a SettingsListener to this instance.
 */
package unnamed;

public final class SettingsHolder2 extends GroupProvider {
    public static final HashSeedSource DEFAULT = new HashSeedSource((byte) 12);
    public boolean attached;
    public final SettingsListener listener = new SettingsListener(this);
    public final EntryGroup cache = new EntryGroup((byte) 12);

    public SettingsHolder2(final Alignment layout) {
        super();
        layout.register(this);
    }

    @Override
    public final EntryGroup getCache() {
        return this.cache;
    }
}
