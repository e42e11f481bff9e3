/*
 * Wraps a source and on each apply returns a new Variant over it, ignoring the input: kind 0 gives
 * a Variant of kind 0, any other kind a Variant of kind 1.
 */
package unnamed;

/**
 * Creates a {@link Variant} for the source, selected by {@code kind}.
 */
public final class VariantFactory implements Alignment {

    public final byte kind;
    public final Provider2 source;

    public VariantFactory(Provider2 source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object apply(Object input) {
        byte kind = this.kind;
        Provider2 source = this.source;
        switch (kind) {
            case 0:
                return new Variant(source, (byte) 0);
            default:
                return new Variant(source, (byte) 1);
        }
    }
}
