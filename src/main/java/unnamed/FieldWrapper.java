/*
 * A BaseAdapter2 subclass that adds nothing and passes its AdapterData straight to the superclass
 * constructor.
 */
package unnamed;

public final class FieldWrapper extends BaseAdapter2
{
    public FieldWrapper(final AdapterData adapterData) {
        super(adapterData);
    }
}
