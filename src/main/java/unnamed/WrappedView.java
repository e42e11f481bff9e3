/*
 * Adapter subclass that adds nothing, passing its AdapterData to BaseAdapter2.
 */
package unnamed;

public final class WrappedView extends BaseAdapter2 {
    public WrappedView(AdapterData adapterData) {
        super(adapterData);
    }
}
