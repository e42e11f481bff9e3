/*
 * Resolves a ValueProvider for a key, and the primary map wins for every type. Otherwise type 1
 * asks the remote lookup, but only when the settings hold a config. Type 4 tries a factory and
 * then the secondary map. Fallback results are wrapped with an ErrorMapper that marks them as
 * factory or direct; any other type, or no match, gives null.
 */
package unnamed;

import java.util.Map;

/**
 * Looks providers up by key; type 1 falls back to a remote lookup, type 4 to
 * factories and then secondary providers.
 */
public final class ProviderRegistry implements ProviderLookup {

    public final Map factories;
    public final Map primaryProviders;
    public final Map secondaryProviders;
    public final RemoteSettings flags;
    public final ContextProvider remoteProvider;

    public ProviderRegistry(Map primary, Map secondary, Map factoryMap, ContextProvider remote, RemoteSettings settings) {
        this.primaryProviders = primary;
        this.secondaryProviders = secondary;
        this.factories = factoryMap;
        this.remoteProvider = remote;
        this.flags = settings;
    }

    @Override
    public final ValueProvider find(int type, String someKey) {
        ValueProvider value = (ValueProvider) this.primaryProviders.get(someKey);
        if (value != null) {
            return value;
        }

        switch (type) {
            case 1:
                if (this.flags.config == null) {
                    return null;
                }
                // The remote lookup is obtained on each call and queried again with type 1.
                value = ((ProviderLookup) this.remoteProvider.provide()).find(1, someKey);
                if (value == null) {
                    return null;
                }
                return new WrappedProvider(value, ErrorMapper.DIRECT);
            case 4:
                // A factory for the key takes precedence over a secondary provider with the same
                // key.
                ProviderFactory fa = (ProviderFactory) this.factories.get(someKey);
                if (fa != null) {
                    return new WrappedProvider(fa, ErrorMapper.FACTORY);
                }
                ValueProvider fallback = (ValueProvider) this.secondaryProviders.get(someKey);
                if (fallback == null) {
                    return null;
                }
                return new WrappedProvider(fallback, ErrorMapper.DIRECT);
            default:
                return null;
        }

    }
}
