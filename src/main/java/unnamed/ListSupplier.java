/*
 * Supplies either the whole wrapped list or, for type 0, its third element as an Integer.
 */
package unnamed;

import java.util.List;

public final class ListSupplier implements ValueSupplier {
    public final byte type;
    public final List list;

    public ListSupplier(List list, byte type) {
        this.type = type;
        this.list = list;
    }

    @Override
    public final Object get() {
        switch (type) {
            case 0:
                List list = this.list;
                // Type 0 needs at least three elements; a shorter list throws
                // IndexOutOfBoundsException, and a null element throws NullPointerException at
                // getClass.
                Object obj = list.get(2);
                obj.getClass();
                return (Integer) obj;
            default:
                return this.list;
        }
    }
}
