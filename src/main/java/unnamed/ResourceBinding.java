package unnamed;

/**
 * A {@link LifecycleHolder} that acquires a resource from its locator on attach and releases it
 * on release.
 */
public final class ResourceBinding implements LifecycleHolder {

    public Resource resource;
    public final Alignment locator;

    /**
     * Creates a new holder that will use {@code locator} to acquire its resource.
     */
    public ResourceBinding(Alignment locator) {
        this.locator = locator;
    }

    @Override
    public final void cancel() {}

    @Override
    public final void release() {
        // Because the field is cleared after releasing, a second release call does not release the
        // same resource again.
        Resource resource = this.resource;
        if (resource != null) {
            resource.release();
        }
        this.resource = null;
    }

    @Override
    public final void attach() {
        this.resource = (Resource) locator.find(AccessibilityStateHelper.defaultInstance);
    }
}
