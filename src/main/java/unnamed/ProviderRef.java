package unnamed;

/** Gives an instance of a component when asked (it may make it on first use). */
public interface ProviderRef {
    Object get();
}
