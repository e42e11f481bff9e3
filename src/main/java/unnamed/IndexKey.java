/*
 * Wraps one int as a key: equality compares only index, and the hash is the index itself, so equal
 * keys always hash alike.
 */
package unnamed;

public final class IndexKey {

    public final int index;

    public IndexKey(int i) {
        this.index = i;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof IndexKey) {
            return index == ((IndexKey) object).index;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return index;
    }
}
