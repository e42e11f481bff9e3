/*
 * An adapter that adds nothing beyond passing its AdapterData to the BaseAdapter2 constructor.
 */
package unnamed;

public final class WrappedFuture extends BaseAdapter2 {
    public WrappedFuture(AdapterData adapterData) {
        super(adapterData);
    }
}
