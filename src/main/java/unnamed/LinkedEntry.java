/*
 * Immutable singly linked node holding a long stamp and a label, with next pointing further down
 * the chain.
 */
package unnamed;

public final class LinkedEntry {
    public final long stamp;
    public final String label;
    public final LinkedEntry next;

    public LinkedEntry(long stamp, String label, LinkedEntry next) {
        this.stamp = stamp;
        this.label = label;
        this.next = next;
    }
}
