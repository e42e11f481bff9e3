/*
 * Immutable holder of one long value, exposed as a StateHolder3.
 */
package unnamed;

public final class LongValueHolder implements StateHolder3 {
    public final long value;

    public LongValueHolder(long value) {
        this.value = value;
    }
}
