package unnamed;

/** The key under which registered components are kept. */
public final class RegistryKey {
    private RegistryKey() {
    }
}
