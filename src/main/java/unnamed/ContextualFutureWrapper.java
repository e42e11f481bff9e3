/*
 * A BaseAdapter2 subclass that adds nothing and passes its AdapterData straight to the parent.
 */
package unnamed;

public final class ContextualFutureWrapper extends BaseAdapter2 {
    public ContextualFutureWrapper(AdapterData adapterData) {
        super(adapterData);
    }
}
