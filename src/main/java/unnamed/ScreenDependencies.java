/*
 * Immutable holder that passes a screen its config source, event logger, time source and cache
 * store through one constructor.
 */
package unnamed;

public final class ScreenDependencies {
    public final ConfigSource config;
    public final EventLogger logger;
    public final TimeSource clock;
    public final CacheStore cache;

    public ScreenDependencies(ConfigSource config, EventLogger logger, TimeSource clock, CacheStore cache) {
        this.config = config;
        this.logger = logger;
        this.clock = clock;
        this.cache = cache;
    }
}
