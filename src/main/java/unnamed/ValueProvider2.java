/*
 * Supplies one of two values from the owning ScreenHost on each get(): mode 0 yields the state's
 * position, and any other mode yields the index of the current MeasuredSegment value.
 */
package unnamed;

public final class ValueProvider2 implements ValueSupplier {
    // Selects which value of the owner get() returns.
    public final byte mode;
    public final ScreenHost owner;

    public ValueProvider2(ScreenHost owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        return switch (this.mode) {
            case 0 -> owner.getState().position;
            default -> ((MeasuredSegment) owner.measuredSegment.getValue()).index;
        };
    }
}
