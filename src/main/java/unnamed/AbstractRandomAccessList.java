package unnamed;

import java.util.Iterator;

/**
 * A read-only iterator: remove is refused. SingleItemIterator, FilteredIterator, IndexedListIterator
 * and ReversibleListIterator build on it, each passing its kind.
 */
public abstract class AbstractRandomAccessList implements Iterator {
    public final byte kind;

    public AbstractRandomAccessList(byte kind) {
        this.kind = kind;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
