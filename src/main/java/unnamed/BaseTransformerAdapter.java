/*
 * A final BaseAdapter2 subclass that only forwards its AdapterData to the superclass constructor.
 */
package unnamed;

public final class BaseTransformerAdapter extends BaseAdapter2 {
    public BaseTransformerAdapter(AdapterData adapterData) {
        super(adapterData);
    }
}
