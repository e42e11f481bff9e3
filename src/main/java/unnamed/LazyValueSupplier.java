/*
 * Produces a value from a LazyHolder on request. Mode 0 returns the process name from the holder's
 * lazily computed ProcessDetails, and any other mode builds a value from the holder's input.
 */
package unnamed;

public final class LazyValueSupplier implements ValueSupplier {
    public final byte mode;
    public final LazyHolder source;

    public LazyValueSupplier(LazyHolder source, byte mode) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (this.mode) {
            case 0: {
                return ((ProcessDetails)this.source.lazy.getValue()).processName;
            }
            default: {
                return ValueFactory2.create(this.source.input);
            }
        }
    }
}
