/*
 * Abstract base whose constructor passes two nulls and zero to BinderProxy.
 */
package unnamed;

public abstract class ConfiguredBase extends BinderProxy {
    protected ConfiguredBase() {
        super(null, null, 0);
    }
}
