package unnamed;

/**
 * Provides one object on request.
 */
public interface Provider5 {
    Object get();
}
