/*
 * Supplies the ResolvedValue held in holder.value, passing it to c44.j before returning the same
 * reference.
 */
package unnamed;

public final class ValueSupplier3 implements Provider6 {
    public final NullableWrapper holder;

    public ValueSupplier3(NullableWrapper holder) {
        this.holder = holder;
    }

    @Override
    public final Object get() {
        ResolvedValue info = (ResolvedValue) this.holder.value;
        c44.j(info);
        return info;
    }
}
