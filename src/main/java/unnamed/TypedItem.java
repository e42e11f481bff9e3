/*
 * Immutable pairing of a HardwareToolView with a byte type tag.
 */
package unnamed;

public final class TypedItem {
    public final byte type;
    public final HardwareToolView item;

    public TypedItem(HardwareToolView item, byte type) {
        this.type = type;
        this.item = item;
    }
}
