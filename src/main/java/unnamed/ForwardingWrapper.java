/*
 * Adds no behaviour of its own; it only passes the adapter data to BaseAdapter2.
 */
package unnamed;

public final class ForwardingWrapper extends BaseAdapter2 {
    public ForwardingWrapper(AdapterData adapterData) {
        super(adapterData);
    }
}
