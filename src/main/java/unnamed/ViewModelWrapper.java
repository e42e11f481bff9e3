/*
 * Adapter that passes its AdapterData straight to BaseAdapter2 and adds nothing.
 */
package unnamed;

public final class ViewModelWrapper extends BaseAdapter2 {
    public ViewModelWrapper(AdapterData adapterData4) {
        super(adapterData4);
    }
}
