/*
 * A list of items whose equality, hash and iteration all come from the inner ArrayList, so two
 * ItemLists are equal when they hold equal elements in the same order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList extends r93 implements Iterable {
    public final ArrayList items = new ArrayList();

    @Override
    public boolean equals(Object obj) {
        return obj == this || (obj instanceof ItemList && ((ItemList) obj).items.equals(items));
    }

    @Override
    public int hashCode() {
        return items.hashCode();
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}
