/*
 * Iterates a HashStore slot by slot, yielding an entry for kind 0, the key for kind 1 and the
 * value for any other kind. The constructor and each next call advanceToValid after index is set.
 * Every next first calls checkForComodification, which has the modCount snapshot taken at
 * construction to compare against.
 */
package unnamed;

import java.util.Iterator;

public final class CollectionIterator extends MapIterator implements Iterator, ExtendedList {
    public final byte kind;

    public CollectionIterator(HashStore hashStore, byte kind) {
        super(0);
        this.kind = kind;
        this.map = hashStore;
        // -1 marks that next has not yet returned any slot.
        this.lastReturned = -1;
        this.expectedModCount = hashStore.modCount;
        advanceToValid();
    }

    @Override // java.util.Iterator
    public final Object next() {
        byte b = this.kind;
        Object result = null;
        switch (b) {
            case 0:
                checkForComodification();
                int i = this.index;
                HashStore hashStore = (HashStore) this.map;
                // Once index reaches length, Assertions.throwNoSuchElement is called and result is
                // left null.
                if (i < hashStore.length) {
                    this.index = i + 1;
                    // lastReturned holds the slot just yielded, while index already points one
                    // past it.
                    this.lastReturned = i;
                    result = new HashStoreEntry(hashStore, i);
                    advanceToValid();
                    break;
                } else {
                    Assertions.throwNoSuchElement();
                    break;
                }
            case 1:
                checkForComodification();
                int i2 = this.index;
                HashStore hashStore2 = (HashStore) this.map;
                if (i2 < hashStore2.length) {
                    this.index = i2 + 1;
                    this.lastReturned = i2;
                    result = hashStore2.keys[i2];
                    advanceToValid();
                    break;
                } else {
                    Assertions.throwNoSuchElement();
                    break;
                }
            default:
                checkForComodification();
                int i3 = this.index;
                HashStore hashStore3 = (HashStore) this.map;
                if (i3 < hashStore3.length) {
                    this.index = i3 + 1;
                    this.lastReturned = i3;
                    Object[] values = hashStore3.values;
                    // Calling getClass throws NullPointerException here when the store's values
                    // array is null.
                    values.getClass();
                    result = values[this.lastReturned];
                    advanceToValid();
                    break;
                } else {
                    Assertions.throwNoSuchElement();
                    break;
                }
        }
        return result;
    }
}
