/*
 * Keeps two Object references together with value equality: two pairs are equal when both slots
 * match under Objects.equals, with nulls included, and the hash mixes both slots so equal pairs
 * hash alike.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

/** Two values kept together: a key and its value, a width and a height, and the like. */
public final class WidgetPair implements Serializable {
    public final Object first;
    public final Object second;

    public WidgetPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WidgetPair)) {
            return false;
        }
        WidgetPair other = (WidgetPair) o;
        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        // Example: a first slot hashing to 2 and a second hashing to 5 gives 2*31+5 = 67; a null
        // slot counts as 0.
        return Objects.hashCode(first) * 31 + Objects.hashCode(second);
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
