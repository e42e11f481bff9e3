package unnamed;

public interface Provider4 {
    /**
     * Returns an instance.
     */
    ProvidedComponent provide();
}
