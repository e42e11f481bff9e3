/*
 * Singleton Supplier2 created at class load; get returns the ProvidedValue that the constructor
 * wrapped in a ValueHolder.
 */
package unnamed;

public final class ProviderHolder implements Supplier2 {
    public static final ProviderHolder INSTANCE;
    public final ValueHolder provider;

    static {
        INSTANCE = new ProviderHolder();
    }

    public ProviderHolder() {
        ProvidedValue value = new ProvidedValue();
        this.provider = new ValueHolder(value);
    }

    @Override
    public final Object get() {
        return (ProvidedValue) this.provider.value;
    }
}
