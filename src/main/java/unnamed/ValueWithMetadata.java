/*
 * Pairs a value with the o field of an occ source, captured once at construction and returned by
 * zza and zzb.
 */
package unnamed;

public final class ValueWithMetadata implements nwb {
    public final Object value;
    public ho8 metadata;

    public ValueWithMetadata(Object obj, occ source) {
        this.value = obj;
        this.metadata = source.o;
    }

    @Override
    public final Object zza() {
        return value;
    }

    @Override
    public final ho8 zzb() {
        return this.metadata;
    }
}
