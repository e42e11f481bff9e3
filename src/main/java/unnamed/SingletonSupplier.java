/*
 * Shared supplier whose get always returns the single SuppliedDefaults created together with its
 * ValueHolder.
 */
package unnamed;

public final class SingletonSupplier implements Supplier2 {
    public static final SingletonSupplier INSTANCE = new SingletonSupplier();

    public final ValueHolder delegate = new ValueHolder(new SuppliedDefaults());

    @Override
    public final Object get() {
        return (SuppliedDefaults) delegate.value;
    }
}
