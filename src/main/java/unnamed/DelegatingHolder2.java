/*
 * Adapts one of two target types to Resolver and Resolver2 by switching on the stored kind byte.
 * Kind 0 casts the target to SuspendFunctionOwner and any other value casts it to
 * DatabaseResolver. Both resolve and getType use this same switch, so a target whose class doesn't
 * match its kind throws ClassCastException on first use.
 */
package unnamed;

public final class DelegatingHolder2 implements Resolver, Resolver2 {
    public final byte kind;
    public final Object target;

    public DelegatingHolder2(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object resolve(String str, Alignment alignment, ContinuationBase continuationBase) {
        byte kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                return ((SuspendFunctionOwner) obj).resolve(str, alignment, continuationBase);
            default:
                return ((DatabaseResolver) obj).resolve(str, alignment, continuationBase);
        }
    }

    @Override
    public final Database getType() {
        byte kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            case 0:
                return ((SuspendFunctionOwner) obj).database;
            default:
                return ((DatabaseResolver) obj).database;
        }
    }
}
