/*
 * Immutable triple of flag, priority and size; size is narrowed to short, so 40000 becomes -25536.
 */
package unnamed;

public final class FlagEntry {

    public final boolean enabled;

    public final int priority;

    public final short size;

    public FlagEntry(int size, int priority, boolean enabled) {
        this.size = (short) size;
        this.enabled = enabled;
        this.priority = priority;
    }
}
