/*
 * Base cursor over a HashStore that also offers a relative short read from a ByteBuffer, both held
 * in the untyped map field. The hash-store methods walk index over slots, skipping slots with
 * negative hashes. They compare modCount with expectedModCount to detect changes, and remove
 * deletes the last returned slot and then resyncs that count.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class MapIterator {

    public int expectedModCount;

    public int lastReturned;

    public int index;

    public Object map;

    public MapIterator() {
        // The first instance created sets up the shared JsonSerializer if none exists yet.
        if (JsonSerializer.instance == null) {
            JsonSerializer.instance = new JsonSerializer((byte) 7);
        }
    }

    // Reads a short relative to lastReturned when the offset lies below expectedModCount
    public int readShortField(int offset) {
        if (offset < this.expectedModCount) {
            return ((ByteBuffer) this.map).getShort(this.lastReturned + offset);
        }
        return 0;
    }

    public void checkForComodification() {
        if (((HashStore) this.map).modCount == this.expectedModCount) {
            return;
        }
        ErrorReporter2.report();
    }

    // Skips slots whose hash marks them as unused
    public void advanceToValid() {
        while (true) {
            HashStore hs = (HashStore) this.map;
            if (this.index >= hs.size || hs.hashes[this.index] >= 0) {
                return;
            }
            this.index = this.index + 1;
        }
    }

    public boolean hasNext() {
        return this.index < ((HashStore) this.map).size;
    }

    public void remove() {
        HashStore hs = (HashStore) this.map;
        checkForComodification();
        // A lastReturned of -1 means there is no current element, so remove reports failState
        // instead of deleting anything.
        if (this.lastReturned != -1) {
            hs.compact();
            hs.removeAt(this.lastReturned);
            this.lastReturned = -1;
            this.expectedModCount = hs.modCount;
            return;
        }
        ModeDispatcher.failState("Call next() before removing element from the iterator.");
    }

    public MapIterator(int unused) {}

}
