package unnamed;

/** Supplies an instance of a dependency, built or looked up when asked. */
public interface Provider6 {
    Object get();
}
