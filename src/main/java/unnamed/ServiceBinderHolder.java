/*
 * Passes its drop result and binder callback unchanged to the base.
 */
package unnamed;

public final class ServiceBinderHolder extends ServiceConnectionBase {
    public ServiceBinderHolder(DropResult dropResult, BinderCallback binderCallback) {
        super(dropResult, binderCallback);
    }
}
