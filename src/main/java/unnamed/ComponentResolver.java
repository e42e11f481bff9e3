package unnamed;

/** Builds a component from the other components it can look up. */
public interface ComponentResolver {
    Object resolve(ComponentLookup lookup);
}
