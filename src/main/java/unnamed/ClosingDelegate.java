/*
 * An abstract base whose final close() reads the AppInstance from the AppCore given at
 * construction, passes it to AppCore.requireInstance, then closes it.
 */
package unnamed;

public abstract class ClosingDelegate extends BaseLifecycleCallbacks {
    @Override
    public final void close() {
        AppInstance instance = ((AppCore) appCore).instance;
        AppCore.requireInstance(instance);
        instance.close();
    }

    public ClosingDelegate(AppCore appCore) {
        super(appCore);
    }
}
