package unnamed;

/**
 * Supplies one object on request.
 */
public interface Supplier2 {
    Object get();
}
