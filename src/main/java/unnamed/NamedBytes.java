/*
 * Pairs a name with a byte array and gives the pair content-based equality: equals requires the
 * exact same class, an equal name and equal array contents, and hashCode mixes the contents hash
 * with the name hash.
 */
package unnamed;

import java.util.Arrays;

public final class NamedBytes extends NamedValue {
    public final byte[] bytes;

    public NamedBytes(String name, byte[] bytes) {
        super(name);
        this.bytes = bytes;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o == null) {
                return false;
            }

            Class<?> cls = o.getClass();
            if (NamedBytes.class == cls) {
                NamedBytes namedBytes = (NamedBytes) o;
                if (name.equals(namedBytes.name) && Arrays.equals(this.bytes, namedBytes.bytes)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode hashes element values, so two instances with equal names and equal
        // contents hash alike, matching equals.
        return Arrays.hashCode(this.bytes) + ((name.hashCode() + 527) * 31);
    }
}
