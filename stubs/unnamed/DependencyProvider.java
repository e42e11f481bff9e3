// Stand-in for the ads SDK's scoped (double-checked) Dagger provider (the ad service can't be had here): no ad graph is built, so it provides nothing.
package unnamed;

public final class DependencyProvider {
    public final Object binding;

    public DependencyProvider(Object binding) {
        this.binding = binding;
    }

    public static DependencyProvider of(Object binding) {
        return new DependencyProvider(binding);
    }

    public Object provide() {
        return null;
    }

    public Object get() {
        return null;
    }
}
