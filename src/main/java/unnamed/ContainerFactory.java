package unnamed;

/** Hands an object to the owner of a resource for release or notification. */
public interface ContainerFactory {
    void release(Object object);
}
