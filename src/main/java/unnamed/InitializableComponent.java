/*
 * A base for components counted by an AppCore; the first constructor adds one to the core's
 * componentCount. initialize() fails on a second call. It marks the component initialized and
 * increments initializedCount only while canInitialize() returns false, which is the default.
 * checkInitialized() fails until that happens.
 */
package unnamed;

public abstract class InitializableComponent extends BaseLifecycleCallbacks {
    public boolean initialized;

    public InitializableComponent(AppCore std) {
        super(std);
        ((AppCore) this.owner).componentCount++;
    }

    public boolean canInitialize() {
        return false;
    }

    public final void checkInitialized() {
        if (!this.initialized) {
            ErrorHandler.failState("Not initialized");
        }

    }

    public final void initialize() {
        if (this.initialized) {
            ErrorHandler.failState("Can't initialize twice");
        } else if (!this.canInitialize()) {
            ((AppCore) this.owner).initializedCount.incrementAndGet();
            this.initialized = true;
        }

    }

    // Does not register the component with the core.
    public InitializableComponent(AppCore std, int ignored) {
        super(std);
    }
}
