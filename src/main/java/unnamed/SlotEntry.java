/*
 * Holds a key and an item for a SlotOwner, plus a count and a pending HashConfig; only those last
 * two can change.
 */
package unnamed;

public final class SlotEntry {

    public final Object item;

    public final Object key;

    public int count;

    public HashConfig pending;

    public final SlotOwner owner;

    public SlotEntry(SlotOwner owner, int i, Object obj, Object item) {
        this.owner = owner;
        this.key = obj;
        this.item = item;
        this.count = i;
    }
}
