package unnamed;

/**
 * Builds a component object on request.
 */
public interface ComponentSupplier {
    Object buildComponent();
}
