/*
 * Key wrapping a possibly null String. Equality compares the values through Equality.same. The
 * hash is Arrays.hashCode of a one-element array, which is 31 plus the string's hash, or exactly
 * 31 for null as in EMPTY.
 */
package unnamed;

import java.util.Arrays;

public final class StringKey implements Key {
    public static final StringKey EMPTY = new StringKey(null);
    public final String value;

    public StringKey(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StringKey)) {
            return false;
        }
        String str2 = ((StringKey) obj).value;
        return Equality.same(this.value, str2);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.value});
    }
}
