package unnamed;

/** Builds a component from the container that holds its dependencies. */
public interface ValueConverter {
    Object create(Container container);
}
