/*
 * Reuses unlinked, non-shared BufferChunk objects through a striped free list instead of
 * allocating new ones. Each stripe's AtomicReference holds the head of a list linked through next.
 * Both methods swap EMPTY in with getAndSet, work on the list privately, and then write a head
 * back. A thread that finds EMPTY never waits: recycle drops its chunk and obtain allocates a new
 * one.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class BufferPool {
    public static final BufferChunk EMPTY = new BufferChunk(new byte[0], 0, 0, false);
    public static final AtomicReference[] pool;
    public static final int stripeCount;

    static {
        // Rounding 2 × processors − 1 down to a power of two makes stripeCount − 1 an all-ones
        // mask. With 4 processors, 7 becomes 4 and the mask is 3; with 1 processor the mask is 0.
        int highestOneBit = Integer.highestOneBit((Runtime.getRuntime().availableProcessors() * 2) - 1);
        stripeCount = highestOneBit;
        AtomicReference[] atomicReferenceArr = new AtomicReference[highestOneBit];
        for (int i = 0; i < highestOneBit; i++) {
            atomicReferenceArr[i] = new AtomicReference();
        }
        pool = atomicReferenceArr;
    }

    public static final void recycle(BufferChunk bufferChunk) {
        int size;
        // Only a chunk linked to nothing may be pooled; any other chunk fails the requirement.
        if (bufferChunk.next == null && bufferChunk.prev == null) {
            if (!bufferChunk.shared) {
                // each thread uses the stripe picked by its id; EMPTY marks a stripe as in use
                AtomicReference atomicReference = pool[(int) (Thread.currentThread().getId() & ((long) (stripeCount - 1)))];
                BufferChunk empty = EMPTY;
                BufferChunk first = (BufferChunk) atomicReference.getAndSet(empty);
                // Getting EMPTY back means another thread holds the stripe, so this chunk is
                // dropped and the stripe is left for that thread to restore.
                if (first != empty) {
                    if (first != null) {
                        size = first.size;
                    } else {
                        size = 0;
                    }
                    // the stripe is full
                    if (size >= 65536) {
                        atomicReference.set(first);
                        return;
                    }
                    bufferChunk.next = first;
                    bufferChunk.offset = 0;
                    // The head's size is a running total at 8192 per chunk: 8192, 16384, and so on
                    // up to 65536 for the eighth chunk, after which the check above refuses more.
                    bufferChunk.size = size + 8192;
                    atomicReference.set(bufferChunk);
                }
            }
        } else {
            Requirements.fail("Failed requirement.");
        }
    }

    public static final BufferChunk obtain() {
        AtomicReference atomicReference = pool[(int) (Thread.currentThread().getId() & ((long) (stripeCount - 1)))];
        BufferChunk empty = EMPTY;
        BufferChunk first = (BufferChunk) atomicReference.getAndSet(empty);
        if (first == empty) {
            return new BufferChunk();
        }
        if (first == null) {
            // Null must be written back, or the stripe would stay marked busy.
            atomicReference.set(null);
            return new BufferChunk();
        }
        // Pops the head and clears its link and size, so the caller gets a detached, empty chunk.
        atomicReference.set(first.next);
        first.next = null;
        first.size = 0;
        return first;
    }
}
