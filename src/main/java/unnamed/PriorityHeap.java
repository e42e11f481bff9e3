/*
 * Keeps DelayedTask nodes in an array-backed binary min-heap ordered by compareTo, so the smallest
 * node sits at index 0. The element count lives in a volatile field read and written through
 * Unsafe volatile access at a precomputed offset. Each node stores its own array index and owning
 * heap, and swap keeps those indexes current, so removeAt can take a node out of any position, not
 * only the root. offer appends at the end and sifts up; removeAt moves the last node into the gap
 * and then sifts up or down. The array starts at 4 slots and doubles when full.
 */
package unnamed;

import java.util.Arrays;

public abstract class PriorityHeap {
   public static final long SIZE_OFFSET;
   private volatile int _size$volatile;
   public DelayedTask[] heap;

   static {
      try {
         // Computed once at class load; a failure is rethrown unwrapped through sneakyThrow.
         SIZE_OFFSET = UnsafeAccess.UNSAFE.objectFieldOffset(PriorityHeap.class.getDeclaredField("_size$volatile"));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public final void offer(DelayedTask node) {
      // The cast requires the concrete subclass to implement HeapOwner.
      node.setHeap((HeapOwner) this);
      DelayedTask[] nodes = this.heap;
      if (nodes == null) {
         nodes = new DelayedTask[4];
         this.heap = nodes;
      } else if (this.size() >= nodes.length) {
         // Doubles capacity when the array is full, e.g. a full 4-slot array grows to 8.
         nodes = Arrays.copyOf(nodes, this.size() * 2);
         this.heap = nodes;
      }

      int index = this.size();
      // The count is raised before the node is stored, so size() already includes the slot being
      // filled.
      UnsafeAccess.UNSAFE.putIntVolatile(this, SIZE_OFFSET, index + 1);
      nodes[index] = node;
      node.index = index;
      this.siftUp(index);
   }

   public final int size() {
      return UnsafeAccess.UNSAFE.getIntVolatile(this, SIZE_OFFSET);
   }

   public final DelayedTask removeAt(int index) {
      DelayedTask[] nodes = this.heap;
      nodes.getClass();
      // After this decrement size() names the last occupied slot, which the rest of the method
      // treats as the slot to vacate.
      int newSize = this.size() - 1;
      UnsafeAccess.UNSAFE.putIntVolatile(this, SIZE_OFFSET, newSize);
      reordered: {
         // Removing the last slot itself needs no reordering.
         if (index < this.size()) {
            // move the last node into the freed slot, then restore the heap order
            this.swap(index, this.size());
            int parent = (index - 1) / 2;
            if (index > 0) {
               DelayedTask node = nodes[index];
               node.getClass();
               DelayedTask parentNode = nodes[parent];
               parentNode.getClass();
               // A moved node smaller than its parent can only go up, so downward sifting is
               // skipped.
               if (node.compareTo(parentNode) < 0) {
                  this.swap(index, parent);
                  this.siftUp(parent);
                  break reordered;
               }
            }

            while (true) {
               // Children of index i sit at 2i+1 and 2i+2, e.g. index 1 has children 3 and 4.
               int child = index * 2;
               int left = child + 1;
               if (left >= this.size()) {
                  break;
               }

               DelayedTask[] current = this.heap;
               current.getClass();
               child += 2;
               if (child < this.size()) {
                  DelayedTask rightNode = current[child];
                  rightNode.getClass();
                  DelayedTask leftNode = current[left];
                  leftNode.getClass();
                  // Picks the smaller child; on a tie the left one is used.
                  if (rightNode.compareTo(leftNode) >= 0) {
                     child = left;
                  }
               } else {
                  child = left;
               }

               DelayedTask node = current[index];
               node.getClass();
               DelayedTask childNode = current[child];
               childNode.getClass();
               // Stops once the node is no greater than its smaller child, which restores the heap
               // order.
               if (node.compareTo(childNode) <= 0) {
                  break;
               }

               this.swap(index, child);
               index = child;
            }
         }
      }

      // After the swap, the removed node sits in the vacated last slot; it is detached and its
      // slot is cleared.
      DelayedTask removed = nodes[this.size()];
      removed.getClass();
      removed.setHeap(null);
      removed.index = -1;
      nodes[this.size()] = null;
      return removed;
   }

   public final void siftUp(int index) {
      // Walks up via parent (i-1)/2, e.g. 5 to 2 to 0, until the parent is no greater than the
      // node.
      for(; index > 0; index = (index - 1) / 2) {
         DelayedTask[] nodes = this.heap;
         nodes.getClass();
         int parent = (index - 1) / 2;
         Comparable parentNode = nodes[parent];
         parentNode.getClass();
         DelayedTask node = nodes[index];
         node.getClass();
         if (parentNode.compareTo(node) <= 0) {
            break;
         }

         this.swap(index, parent);
      }

   }

   public final void swap(int first, int second) {
      DelayedTask[] nodes = this.heap;
      nodes.getClass();
      DelayedTask secondNode = nodes[second];
      secondNode.getClass();
      DelayedTask firstNode = nodes[first];
      firstNode.getClass();
      nodes[first] = secondNode;
      nodes[second] = firstNode;
      // Updating both stored indexes keeps each node's index equal to its array position, which
      // removeAt relies on.
      secondNode.index = first;
      firstNode.index = second;
   }

   /**
    * Throws the given Throwable as an unchecked type so a checked exception can leave the static
    * initializer without wrapping.
    */
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
