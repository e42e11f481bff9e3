package unnamed;

/**
 * Thin wrapper that holds a {@link DispatchWrapper} and exposes it as a named field.
 */
public final class ResourceWrapper {
    public final DispatchWrapper resource;

    /**
     * Keeps the reference as given; the field cannot be reassigned afterwards.
     */
    public ResourceWrapper(DispatchWrapper resource) { this.resource = resource; }
}
