/*
 * Base node of a concurrent doubly linked list whose next and prev links are volatile fields
 * accessed through Unsafe at offsets found once at class load. Subclasses decide removal through
 * isRemoved, and helpRemove splices a node out by linking its nearest live neighbours with a
 * compare-and-swap on the successor's prev and a volatile write of the predecessor's next.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class LinkedNode {
    public static final int INITIAL_STATE;
    public static final long NEXT_OFFSET;
    public static final long PREV_OFFSET;

    private volatile Object _next$volatile;

    private volatile Object _prev$volatile;

    // Field offsets of the volatile links, looked up by field name for Unsafe access.
    static {
        try {
            INITIAL_STATE = 0;
            Unsafe unsafe = UnsafeHolder.UNSAFE;
            NEXT_OFFSET = unsafe.objectFieldOffset(LinkedNode.class.getDeclaredField("_next$volatile"));
            PREV_OFFSET = unsafe.objectFieldOffset(LinkedNode.class.getDeclaredField("_prev$volatile"));
        } catch (Throwable e) {
            // rethrow throws the original Throwable unchanged, even a checked
            // NoSuchFieldException, without wrapping it.
            throw rethrow(e);
        }
    }


    public LinkedNode(cv5 prev) {
            // Only prev is set; next starts null, which getNext reports as no successor.
            this._prev$volatile = prev;
    }

    public final LinkedNode getNext() {
        Object object = UnsafeHolder.UNSAFE.getObjectVolatile(this, NEXT_OFFSET);
        // The ar0.a marker and a null link both return null.
        if (object == ar0.a) {
            return null;
        } else {
            return (LinkedNode) object;
        }
    }

    public final void clearPrev() {
        UnsafeHolder.UNSAFE.putObjectVolatile(this, PREV_OFFSET, null);
    }

    // Unlinks this node: skips removed neighbours on both sides and links the
    // nearest live previous node with the nearest live next node, retrying on races.
    public final void helpRemove() {
        if (getNext() == null) {
            return;
        }
        outer:
        while (true) {
            LinkedNode linkedNode = (LinkedNode) UnsafeHolder.UNSAFE.getObjectVolatile(this, PREV_OFFSET);

            while (linkedNode != null && linkedNode.isRemoved()) {
                linkedNode = (LinkedNode) UnsafeHolder.UNSAFE.getObjectVolatile(linkedNode, PREV_OFFSET);
            }

            LinkedNode next = this.getNext();
            // Throws NullPointerException if the successor vanished since the check above.
            next.getClass();

            LinkedNode linkedNode1 = next;
            // Stops at a removed node with no successor, so the walk never passes the tail.
            while (linkedNode1.isRemoved()) {
                LinkedNode object = linkedNode1.getNext();
                if (object == null) {
                    break;
                }
                linkedNode1 = object;
            }

            while (true) {
                Object object1 = UnsafeHolder.UNSAFE.getObjectVolatile(linkedNode1, PREV_OFFSET);

                Object object2;
                // A successor whose prev is already null keeps null instead of being relinked.
                if (object1 == null) {
                    object2 = null;
                } else {
                    object2 = linkedNode;
                }

                Unsafe unsafe;
                do {
                    unsafe = UnsafeHolder.UNSAFE;
                    if (unsafe.compareAndSwapObject(linkedNode1, PREV_OFFSET, object1, object2)) {
                        if (linkedNode != null) {
                            unsafe.putObjectVolatile(linkedNode, NEXT_OFFSET, linkedNode1);
                        }

                        // Restarts when the chosen successor or predecessor was removed during the
                        // splice, since the new link may point at a removed node.
                        if (linkedNode1.isRemoved() && linkedNode1.getNext() != null
                                || linkedNode != null && linkedNode.isRemoved()) {
                            continue outer;
                        }
                        return;
                    }
                } while (unsafe.getObjectVolatile(linkedNode1, PREV_OFFSET) == object1);
            }
        }
    }

    public abstract boolean isRemoved();

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
