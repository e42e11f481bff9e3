/*
 * A Serializable Integer comparator with the same ordering as ComparatorKind.BY_NULLABLE_INT (kind
 * 6). All instances are equal to each other, and hashCode and toString come from that shared
 * ComparatorKind, so equal instances hash alike.
 */
package unnamed;

import java.io.Serializable;

/**
 * Compares integers ascending, with the sentinel value -1 placed before every other value.
 */
public final class SentinelIntComparator extends IntComparatorBase implements Serializable
{
    @Override
    public final int compare(Object a, Object b) {
        // Unboxing a null argument throws NullPointerException.
        int ia = (Integer) a;
        int ib = (Integer) b;

        // -1 sorts before any other value
        if (ia == -1) {
            return (ib == -1) ? 0 : -1;
        }

        if (ib == -1) {
            return 1;
        }

        // For example, 3 against 5 gives -2.
        return ia - ib;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        return other instanceof SentinelIntComparator;
    }

    @Override
    public final int hashCode() {
        return ComparatorKind.BY_NULLABLE_INT.hashCode();
    }

    @Override
    public final String toString() {
        return ComparatorKind.BY_NULLABLE_INT.toString();
    }

    public SentinelIntComparator() {
        super(0);
    }
}
