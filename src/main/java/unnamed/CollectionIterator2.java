/*
 * Iterator shared by three multimap views, with kind choosing the behavior: 0 walks
 * MultimapAsMap's submap entries and returns wrapped entries, 1 walks entries for a MultimapKeySet
 * and returns keys, and 2 walks one WrappedValues collection. For kinds 0 and 1, currentEntry
 * remembers what the last next() returned so that remove() can clear that key's values and
 * subtract their count from the shared multimap totalSize. Kind 2 instead keeps the backing
 * collection it started on, checks that it is unchanged before each step, and lowers totalSize by
 * one per removal.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class CollectionIterator2
implements Iterator {
    public final Iterator delegate;
    public final Object owner;
    public Object currentEntry;
    public final byte kind;

    public CollectionIterator2(WrappedValues values, ListIterator delegate) {
        this.kind = 2;
        this.owner = values;
        this.currentEntry = values.delegate;
        this.delegate = delegate;
    }

    public CollectionIterator2(WrappedValues values) {
        this.kind = 2;
        this.owner = values;
        Collection collection = values.delegate;
        this.currentEntry = collection;
        this.delegate = collection instanceof List ? ((List)collection).listIterator() : collection.iterator();
    }

    /**
     * Used by kind 2 only: it refreshes the owning WrappedValues and calls
     * ModificationErrors.raise if the backing collection is no longer the same instance captured
     * at construction.
     */
    public void checkForComodification() {
        WrappedValues values = (WrappedValues)this.owner;
        values.refreshIfEmpty();
        if (values.delegate == this.currentEntry) {
            return;
        }
        ModificationErrors.raise();
    }

    public CollectionIterator2(MultimapAsMap asMap) {
        this.kind = 0;
        this.owner = asMap;
        this.delegate = asMap.submap.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        switch (this.kind) {
            case 0: {
                return this.delegate.hasNext();
            }
            case 1: {
                return this.delegate.hasNext();
            }
        }
        this.checkForComodification();
        return this.delegate.hasNext();
    }

    public CollectionIterator2(MultimapKeySet multimapKeySet, Iterator iterator) {
        this.kind = 1;
        this.delegate = iterator;
        this.owner = multimapKeySet;
    }

    @Override
    public void remove() {
        switch (this.kind) {
            case 0: {
                // currentEntry is null before the first next() and after each remove(), so calling
                // remove twice without next fails this check.
                Checks.checkState("no calls to next() since the last call to remove()", this.currentEntry != null);
                this.delegate.remove();
                // The size is read before clear(), so totalSize drops by the number of values
                // removed; a key holding 3 values lowers it by 3.
                int n2 = ((Collection)this.currentEntry).size();
                MultimapAsMap asMap = (MultimapAsMap)this.owner;
                asMap.multimap.totalSize -= n2;
                ((Collection)this.currentEntry).clear();
                this.currentEntry = null;
                return;
            }
            case 1: {
                Checks.checkState("no calls to next() since the last call to remove()", this.currentEntry != null);
                // The value collection is fetched before the key's removal, so its values can
                // still be counted and cleared afterwards.
                Collection values = (Collection)((Map.Entry)this.currentEntry).getValue();
                this.delegate.remove();
                int n3 = values.size();
                MultimapKeySet multimapKeySet = (MultimapKeySet)this.owner;
                multimapKeySet.multimap.totalSize -= n3;
                values.clear();
                this.currentEntry = null;
                return;
            }
        }
        this.delegate.remove();
        WrappedValues values = (WrappedValues)this.owner;
        // Each removal through a values iterator lowers totalSize by exactly one.
        values.multimap.totalSize--;
        values.removeIfEmpty();
    }

    @Override
    public Object next() {
        switch (this.kind) {
            case 0: {
                Map.Entry entry = (Map.Entry)this.delegate.next();
                // Remembers the entry's value collection so a following remove() can count and
                // clear it.
                this.currentEntry = (Collection)entry.getValue();
                MultimapAsMap asMap = (MultimapAsMap)this.owner;
                return asMap.wrapEntry(entry);
            }
            case 1: {
                Map.Entry entry = (Map.Entry)this.delegate.next();
                this.currentEntry = entry;
                return entry.getKey();
            }
        }
        // Kind 2 checks for a replaced backing collection before every hasNext and next call.
        this.checkForComodification();
        return this.delegate.next();
    }
}
