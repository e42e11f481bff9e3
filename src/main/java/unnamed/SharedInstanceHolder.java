/*
 * Singleton created when the class loads; it wraps one new Config in a ValueHolder, and get
 * returns that holder's current value cast to Config.
 */
package unnamed;

public final class SharedInstanceHolder implements Supplier2 {
    public static final SharedInstanceHolder INSTANCE;
    public final ValueHolder provider;

    public SharedInstanceHolder() {
        Config config = new Config();
        this.provider = new ValueHolder(config);
    }

    @Override
    public final Config get() {
        return (Config) this.provider.value;
    }

    static {
        INSTANCE = new SharedInstanceHolder();
    }
}
