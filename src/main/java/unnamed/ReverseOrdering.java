/*
 * Comparator that reverses Orderings.NATURAL by swapping the arguments, so compare(a, b) returns
 * NATURAL's compare(b, a). The string form is NATURAL's followed by ".reverse()".
 */
package unnamed;

import java.io.Serializable;

public final class ReverseOrdering extends IntComparatorBase implements Serializable {
    public ReverseOrdering() {
        super(0);
    }

    @Override
    public final int compare(Object left, Object right) {
        return Orderings.NATURAL.compare(right, left);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof ReverseOrdering) {
            // Every ReverseOrdering wraps the same NATURAL ordering, so any two instances are
            // equal.
            return Orderings.NATURAL.equals(Orderings.NATURAL);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // NATURAL's hash negated, the same for every instance, which matches equals above.
        int hash = -Orderings.NATURAL.hashCode();
        return hash;
    }

    @Override
    public final String toString() {
        String name = Orderings.NATURAL.toString();
        return name.concat(".reverse()");
    }
}
