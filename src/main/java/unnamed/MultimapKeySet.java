/*
 * Key-set view over a map whose values are collections. Reads go straight to v, and removals
 * subtract the removed values' count from the owner's z field.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class MultimapKeySet extends qua {
    public final cua w;
    public final Map v;

    public MultimapKeySet(cua owner, Map map) {
        super();
        this.w = owner;
        // getClass makes a null map throw NullPointerException at construction.
        map.getClass();
        this.v = map;
    }

    @Override
    public final void clear() {
        // Clears by removing each entry through the iterator instead of clearing v directly.
        Iterator it = iterator();
        while (true) {
            vra keyIterator = (vra) it;
            if (!keyIterator.hasNext()) {
                return;
            }
            keyIterator.next();
            keyIterator.remove();
        }
    }

    @Override
    public final boolean contains(Object obj) {
        return this.v.containsKey(obj);
    }

    @Override
    public final boolean containsAll(Collection collection) {
        return this.v.keySet().containsAll(collection);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality and hash come from v's key set, so this view equals any set holding the same
        // keys.
        return this == obj || this.v.keySet().equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.v.keySet().hashCode();
    }

    @Override
    public final boolean isEmpty() {
        return this.v.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        final Iterator entryIterator = this.v.entrySet().iterator();
        return new vra(this, entryIterator);
    }

    @Override
    public final boolean remove(Object obj) {
        // For a key with 3 values, the collection is emptied, z drops by 3 and true is returned. A
        // key with an empty collection is removed but returns false, and an absent key returns
        // false.
        Collection collection = (Collection) this.v.remove(obj);
        if (collection == null) {
            return false;
        }
        int size = collection.size();
        collection.clear();
        this.w.z -= size;
        return size > 0;
    }

    @Override
    public final int size() {
        return this.v.size();
    }
}
