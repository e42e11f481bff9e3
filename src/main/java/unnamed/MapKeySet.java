/*
 * Exposes the keys of a ConfigFlags map as a Set, reading and removing through the same backing
 * object, which is also used as a ValueBox with size, keyAt, indexOfKey and removeAt. Removals and
 * clear change the map, while add and addAll always throw. Equality and hashing follow the Set
 * contract, so the view compares equal to any set holding the same keys.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class MapKeySet implements Set {
    public final ConfigFlags backing;

    public MapKeySet(ConfigFlags backing) {
        this.backing = backing;
    }

    @Override
    public final boolean add(Object e) {
        // The view cannot add keys, since a key alone gives no value to store.
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        backing.clear();
    }

    @Override
    public final boolean contains(Object o) {
        return backing.containsKey(o);
    }

    @Override
    public final boolean containsAll(Collection c) {
        return backing.containsAllKeys(c);
    }

    @Override
    public final boolean equals(Object o) {
        ConfigFlags b = backing;
        if (this == o) return true;
        if (!(o instanceof Set)) return false;
        // Null or wrong-type elements in the other set can make containsAllKeys throw; those cases
        // count as not equal.
        try {
            Set set = (Set) o;
            return b.size == set.size() && b.containsAllKeys(set);
        } catch (NullPointerException | ClassCastException ignored) {
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The sum of key hashes, with null counting as 0, matches the hash that AbstractSet would
        // compute for the same elements.
        int result = 0;
        ValueBox box = backing;
        for (int i = box.size - 1; i >= 0; i--) {
            Object value = box.keyAt(i);
            result += (value == null) ? 0 : value.hashCode();
        }
        return result;
    }

    @Override
    public final boolean isEmpty() {
        return backing.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new ElementIterator(backing, (byte) 0);
    }

    @Override
    public final boolean remove(Object o) {
        ValueBox box = backing;
        // A negative index means the key is absent, so the map is left unchanged.
        int index = box.indexOfKey(o);
        if (index < 0) return false;
        box.removeAt(index);
        return true;
    }

    @Override
    public final boolean removeAll(Collection c) {
        return backing.removeAllKeys(c);
    }

    @Override
    public final boolean retainAll(Collection c) {
        ValueBox box = backing;
        int size = box.size;
        // Walking backward means each removeAt only shifts entries that have already been checked.
        for (int i = size - 1; i >= 0; i--) {
            if (!c.contains(box.keyAt(i)))
                box.removeAt(i);
        }
        // Reports a change by comparing the size before and after the loop.
        return size != box.size;
    }

    @Override
    public final int size() {
        return backing.size;
    }

    @Override
    public final Object[] toArray() {
        ValueBox box = backing;
        int size = box.size;
        Object[] result = new Object[size];
        for (int i = 0; i < size; ++i) {
            result[i] = box.keyAt(i);
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object[] toArray(Object[] a) {
        ValueBox box = backing;
        int size = box.size;
        // A too-small array is replaced by a new one of the same component type, sized exactly.
        if (a.length < size)
            a = (Object[]) Array.newInstance(a.getClass().getComponentType(), size);
        for (int i = 0; i < size; i++) {
            a[i] = box.keyAt(i);
        }
        // As Collection.toArray requires, the slot just after the last key is set to null when the
        // array has room.
        if (a.length > size) {
            a[size] = null;
        }
        return a;
    }
}
