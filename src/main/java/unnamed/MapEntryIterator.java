package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Iterates an ObservableMap's entries, keys or values, one entry ahead of the caller.
 */
public final class MapEntryIterator implements Iterator, ExtendedList
{
   public final ObservableMap map;
   public final Iterator entryIterator;
   public final byte mode;
   public Map.Entry nextEntry, lastEntry;
   public int expectedModCount;

   // mode: 0=entries, 1=keys, otherwise values
   public MapEntryIterator( ObservableMap map, Iterator entryIt, byte mode )
   {
      this.mode = mode;
      this.map = map;
      this.entryIterator = entryIt;
      // Snapshot of the mod count; remove refuses to run once the map has changed since.
      this.expectedModCount = map.getState().modCount;
      // Prefetches the first entry so hasNext is just a null check.
      advance();
   }

   public final void advance()
   {
      // The previous lookahead becomes lastEntry, which remove and the entry view use.
      lastEntry = nextEntry;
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
            // Advancing first leaves the returned entry in lastEntry.
            if( lastEntry != null )
            {
               return new SnapshotEntry( this );
            }
            ErrorLog.noSuchElement();
            return null;
         case 1:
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
      // After its own removal the iterator takes the new mod count, so iteration continues; a
      // second remove without next fails because lastEntry is cleared.
      if( map.getState().modCount == expectedModCount )
      {
         Map.Entry last = lastEntry;
         if( last != null )
         {
            map.remove( last.getKey() );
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
}
