/*
 * Predicate chosen by kind: kind 0 accepts nonzero Integers, and any other kind accepts Files that
 * exist.
 */
package unnamed;

import java.io.File;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
    public final byte kind;

    public FilterPredicate(byte b) {
        this.kind = b;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case (byte) 0:
                // A null Integer throws NullPointerException when it is unboxed.
                return ((Integer) obj).intValue() != 0;
            default:
                return ((File) obj).exists();
        }
    }
}
