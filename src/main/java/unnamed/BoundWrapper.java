/*
 * A final BaseAdapter2 that only passes its AdapterData to the superclass constructor.
 */
package unnamed;

public final class BoundWrapper extends BaseAdapter2 {
    public BoundWrapper(AdapterData entryField) {
        super(entryField);
    }
}
