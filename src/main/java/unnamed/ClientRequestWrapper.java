/*
 * Adds nothing to BaseAdapter2; it only forwards its AdapterData to the superclass constructor.
 */
package unnamed;

public final class ClientRequestWrapper extends BaseAdapter2 {
    public ClientRequestWrapper(AdapterData adapterData) {
        super(adapterData);
    }
}
