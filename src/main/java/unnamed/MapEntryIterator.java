/*
 * Iterates an ObservableMap through its entry iterator, yielding entries, keys or values according
 * to mode. It keeps a one-entry lookahead in nextEntry and the last returned entry in lastEntry.
 * remove deletes that last entry through the map and checks the map's modCount against the count
 * seen at creation or after the last own removal. The nested SortedMapIterator walks four map
 * kinds. Each kind has an indexed array part followed by an overflow map: the array is visited by
 * index first, then the overflow's entries through one cached iterator.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator, ExtendedList
{
   public final ObservableMap map;
   public final Iterator entryIterator;
   public final byte mode;
   /**
    * nextEntry is the lookahead, and null means exhausted. lastEntry is the entry most recently
    * returned, and remove deletes it.
    */
   public Map.Entry nextEntry, lastEntry;
   public int expectedModCount;

   // mode: 0=entries, 1=keys, otherwise values
   public MapEntryIterator( ObservableMap map, Iterator entryIt, byte mode )
   {
      this.mode = mode;
      this.map = map;
      this.entryIterator = entryIt;
      // Snapshot used only by remove. next does not compare modCount.
      this.expectedModCount = map.getState().modCount;
      // Primes the lookahead so hasNext is correct before the first next call.
      advance();
   }

   public final void advance()
   {
      lastEntry = nextEntry;
      // A null from the underlying iterator would also read as the end.
      nextEntry = entryIterator.hasNext() ? (Map.Entry)entryIterator.next() : null;
   }

   @Override
   public final boolean hasNext()
   {
      return nextEntry != null;
   }

   @Override
   public final Object next()
   {
      Object result;
      switch( mode )
      {
         case 0:
            // a new entry object per step
            advance();
            // After the shift, lastEntry holds the entry being returned. It is null only when the
            // lookahead was already empty.
            if( lastEntry != null )
            {
               return new SnapshotEntry( this );
            }
            ErrorLog.noSuchElement();
            return null;
         case 1:
            // The entry is taken before advancing, so afterwards lastEntry equals it and remove
            // can delete it.
            result = nextEntry;
            if( result == null )
            {
               ErrorLog.noSuchElement();
               return null;
            }
            advance();
            return( (Map.Entry)result ).getKey();
         default:
            result = nextEntry;
            if( result == null )
            {
               ErrorLog.noSuchElement();
               return null;
            }
            advance();
            return( (Map.Entry)result ).getValue();
      }
   }

   @Override
   public final void remove()
   {
      if( map.getState().modCount == expectedModCount )
      {
         Map.Entry last = lastEntry;
         if( last != null )
         {
            // Removal goes through the map by key, not through the underlying iterator.
            map.remove( last.getKey() );
            // Cleared so a second remove without a new next fails. The expected count is then
            // resynced to absorb this iterator's own change.
            lastEntry = null;
            expectedModCount = map.getState().modCount;
         }
         else
         {
            ErrorLog.noSuchElement();
         }
      }
      else
      {
         ErrorReporter2.concurrentModification();
      }
   }

   public static final class SortedMapIterator implements Iterator {
       /**
        * Lazily created iterator over the overflow entries. It is cached so successive calls keep
        * their position.
        */
       public Iterator delegate;
       /**
        * -1 means before the first element. Once iteration reaches the overflow, the index keeps
        * growing past the array count, so remove can tell the two parts apart.
        */
       public int index;
       public boolean canRemove;
       /** Selects which map implementation {@link #map} is. */
       public final byte kind;
       public final AbstractMap map;

       public SortedMapIterator(AbstractMap map, byte kind) {
           this.kind = kind;
           this.map = map;
           index = -1;
       }

       /**
        * Used only for kind 0, whose overflow belongs to a HybridMap. The other kinds use
        * overflowIterator.
        */
       public Iterator entryIterator() {
           Iterator current = delegate;
           if (current == null) {
               current = ((HybridMap) map).overflow.entrySet().iterator();
               delegate = current;
           }
           return current;
       }

       public Iterator overflowIterator() {
           Iterator current;
           switch (kind) {
               case 1:
                   current = delegate;
                   if (current == null) {
                       current = ((PackedSortedMap) map).overflow.entrySet().iterator();
                       delegate = current;
                   }
                   break;

               case 2:
                   current = delegate;
                   if (current == null) {
                       current = ((EntryArrayMap) map).overflow.entrySet().iterator();
                       delegate = current;
                   }
                   break;

               default:
                   current = delegate;
                   if (current == null) {
                       current = ((CompactSortedMap) map).overflow.entrySet().iterator();
                       delegate = current;
                   }
                   break;
           }
           return current;
       }

       @Override
       public final boolean hasNext() {
           boolean hasMore;
           switch (kind) {
               case 0:
                   hasMore = index + 1 < ((HybridMap) map).list.size() ||
                           (!((HybridMap) map).overflow.isEmpty() && entryIterator().hasNext());
                   break;

               case 1:
                   hasMore = index + 1 < ((PackedSortedMap) map).count ||
                           (!((PackedSortedMap) map).overflow.isEmpty() && overflowIterator().hasNext());
                   break;

               case 2:
                   hasMore = index + 1 < ((EntryArrayMap) map).count ||
                           (!((EntryArrayMap) map).overflow.isEmpty() && overflowIterator().hasNext());
                   break;

               default:
                   hasMore = index + 1 < ((CompactSortedMap) map).count ||
                           (!((CompactSortedMap) map).overflow.isEmpty() && overflowIterator().hasNext());
                   break;
           }
           return hasMore;
       }

       @Override
       public final Object next() {
           Object next;
           switch (kind) {
               case 0:
                   canRemove = true;
                   // The index advances first. A value below the array size reads the array, and
                   // anything beyond it reads the next overflow entry.
                   index += 1;
                   next = (index < ((HybridMap) map).list.size()) ? (Map.Entry) ((HybridMap) map).list.get(index) : (Map.Entry) entryIterator().next();
                   break;

               case 1:
                   canRemove = true;
                   index += 1;
                   next = (index < ((PackedSortedMap) map).count) ? (TreeEntry) ((PackedSortedMap) map).entries[index] : (Map.Entry) overflowIterator().next();
                   break;

               case 2:
                   canRemove = true;
                   index += 1;
                   next = (index < ((EntryArrayMap) map).count) ? (ArrayEntry) ((EntryArrayMap) map).entries[index] : (Map.Entry) overflowIterator().next();
                   break;

               default:
                   canRemove = true;
                   index += 1;
                   next = (index < ((CompactSortedMap) map).count) ? (CompactEntry) ((CompactSortedMap) map).entries[index] : (Map.Entry) overflowIterator().next();
                   break;
           }
           return next;
       }

       @Override
       public final void remove() {
           switch (kind) {
               case 0:
                   // Each next allows one remove. canRemove is cleared before removing, so a
                   // repeat call goes to failState.
                   if (canRemove) {
                       canRemove = false;
                       ((HybridMap) map).checkMutable();
                       if (index < ((HybridMap) map).list.size()) {
                           ((HybridMap) map).removeAt(index--);
                       } else {
                           entryIterator().remove();
                       }
                   } else {
                       ModeDispatcher.failState("remove() was called before next()");
                   }
                   break;

               case 1:
                   if (canRemove) {
                       canRemove = false;
                       ((PackedSortedMap) map).ensureMutable();
                       if (index < ((PackedSortedMap) map).count) {
                           // Same step-back as kind 0: the index drops by one, and removeAt gets
                           // the original position.
                           index -= 1;
                           ((PackedSortedMap) map).removeAt(index + 1);
                       } else {
                           overflowIterator().remove();
                       }
                   } else {
                       ModeDispatcher.failState("remove() was called before next()");
                   }
                   break;

               case 2:
                   if (canRemove) {
                       canRemove = false;
                       ((EntryArrayMap) map).ensureMutable();
                       int removed = index;
                       if (removed < ((EntryArrayMap) map).count) {
                           index = removed - 1;
                           ((EntryArrayMap) map).ensureMutable();
                           Object removedKey = ((ArrayEntry) ((EntryArrayMap) map).entries[removed]).key;
                           // Shifts the elements after the removed slot one place left. With count
                           // 4 and slot 1 removed, 2 elements move and count becomes 3.
                           System.arraycopy(((EntryArrayMap) map).entries, removed + 1, ((EntryArrayMap) map).entries, removed, ((EntryArrayMap) map).count - removed - 1);
                           ((EntryArrayMap) map).count -= 1;
                           // Move the first overflow entry back into the array.
                           if (!((EntryArrayMap) map).overflow.isEmpty()) {
                               // Refills the array from the first overflow entry, which lands at
                               // the new last slot. Only an entry with a null key is moved. A
                               // non-null key goes to Logger3.fail instead.
                               Iterator iterator = ((EntryArrayMap) map).overflowMap().entrySet().iterator();
                               int current = ((EntryArrayMap) map).count;
                               Map.Entry next = (Map.Entry) iterator.next();
                               if (next.getKey() == null) {
                                   Object value = next.getValue();
                                   ((EntryArrayMap) map).entries[current] = new ArrayEntry((EntryArrayMap) map, value);
                                   ((EntryArrayMap) map).count += 1;
                                   iterator.remove();
                               } else {
                                   Logger3.fail();
                               }
                           }
                       } else {
                           overflowIterator().remove();
                       }
                   } else {
                       ModeDispatcher.failState("remove() was called before next()");
                   }
                   break;

               default:
                   if (canRemove) {
                       canRemove = false;
                       ((CompactSortedMap) map).ensureMutable();
                       if (index < ((CompactSortedMap) map).count) {
                           index -= 1;
                           ((CompactSortedMap) map).removeAt(index + 1);
                       } else {
                           overflowIterator().remove();
                       }
                   } else {
                       ModeDispatcher.failState("remove() was called before next()");
                   }
                   break;
           }
       }
   }
}
